// Stand-in for the meeting SDK's messenger (com.belrozo.videobox.ptapp.mm.ZoomMessenger), which no registry
// serves: the connection state and the signed-in user, kept as set.
package com.belrozo.videobox.ptapp.mm;

public class ZoomMessenger {
    private boolean connectionGood = true;
    private final ZoomBuddy myself = new ZoomBuddy("me@xmpp.local");

    public boolean isConnectionGood() {
        return connectionGood;
    }

    public void setConnectionGood(boolean connectionGood) {
        this.connectionGood = connectionGood;
    }

    public ZoomBuddy getMyself() {
        return myself;
    }

    public static class ZoomBuddy {
        private final String jid;

        public ZoomBuddy(String jid) {
            this.jid = jid;
        }

        public String getJid() {
            return jid;
        }
    }
}

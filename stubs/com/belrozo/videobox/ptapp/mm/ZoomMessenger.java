// Stand-in for the meeting SDK's messenger (com.belrozo.videobox.ptapp.mm.ZoomMessenger), which no registry
// serves: the connection state and the signed-in user, kept as set; chat sessions by id, chat app shortcut
// actions by robot and action, and the deep link manager; the drafts manager, the scheduled-message and data loss
// prevention settings, kept as set; a link is suspicious unless https.
package com.belrozo.videobox.ptapp.mm;

import java.util.HashMap;
import java.util.Map;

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

    private final Map<String, ZoomChatSession> sessions = new HashMap<>();
    private final Map<String, String> shortcutActions = new HashMap<>();
    private final DeepLinkManager deepLinkManager = new DeepLinkManager();

    public ZoomChatSession getSessionById(String sessionId) {
        return sessions.get(sessionId);
    }

    public String getChatAppShrotcutAction(String robotJid, String actionId, int actionType) {
        return shortcutActions.get(robotJid + "/" + actionId + "/" + actionType);
    }

    public DeepLinkManager getDeepLinkManager() {
        return deepLinkManager;
    }

    /** The deep link manager: join request notices reach DeepLinkV2ManagerUI's listeners once it is set up. */
    public static class DeepLinkManager {
        private boolean notifyRequestHandlerSet;

        public void setNotifyRequestHandler() {
            notifyRequestHandlerSet = true;
        }
    }

    private final DraftMessageMgr draftMessageMgr = new DraftMessageMgr(this);
    private boolean scheduledMessageEnabled = true;
    private int dlpScheduleAction;

    public void addSession(ZoomChatSession session) {
        sessions.put(session.getSessionId(), session);
    }

    public DraftMessageMgr getDraftMessageMgr() {
        return draftMessageMgr;
    }

    /** A link is suspicious unless it is an https link. */
    public boolean isSuspiciousWhenOpenLink(String url, String sessionId) {
        return url == null || !url.startsWith("https://");
    }

    public boolean isScheduledMessageEnabled() {
        return scheduledMessageEnabled;
    }

    public void setScheduledMessageEnabled(boolean enabled) {
        scheduledMessageEnabled = enabled;
    }

    /** The data loss prevention policy's action on scheduling a message: 0 allows, 2 asks the user, 3 blocks. */
    public int getDlpScheduleAction() {
        return dlpScheduleAction;
    }

    public void setDlpScheduleAction(int action) {
        dlpScheduleAction = action;
    }
}

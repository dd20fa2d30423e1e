// Stand-in for the meeting SDK's deep link UI callbacks (com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI), which no
// registry serves: keeps the listeners and hands them the join request notices the native side would send.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

public class DeepLinkV2ManagerUI {
    private static final DeepLinkV2ManagerUI INSTANCE = new DeepLinkV2ManagerUI();
    private final List<DeepLinkV2ManagerUIListener> listeners = new ArrayList<>();

    public static DeepLinkV2ManagerUI getInstance() {
        return INSTANCE;
    }

    public void addListener(DeepLinkV2ManagerUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DeepLinkV2ManagerUIListener listener) {
        listeners.remove(listener);
    }

    /** A join request notice from the native side. */
    public void Notify_JoinRequest(IMProtos.GroupCallBackInfo info, int type) {
        for (DeepLinkV2ManagerUIListener listener : new ArrayList<>(listeners)) {
            listener.Notify_JoinRequest(info, type);
        }
    }

    public interface DeepLinkV2ManagerUIListener {
        void Notify_JoinRequest(IMProtos.GroupCallBackInfo groupCallBackInfo, int type);

        void Update_JoinRequest(String emid, String groupId, String msgId, long tm, long tmServerSide, boolean isRead,
                boolean isUnread, int action, String actionFromJID, String actionFromDisplayName, int count);
    }
}

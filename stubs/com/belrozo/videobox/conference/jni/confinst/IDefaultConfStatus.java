// Stand-in for the meeting SDK's conference status (com.belrozo.videobox.conference.jni.confinst
// .IDefaultConfStatus), which no registry serves: counts the requests to download the waiting room's video (the
// native download itself is absent); the webinar's auto-reply (off).
package com.belrozo.videobox.conference.jni.confinst;

public class IDefaultConfStatus {
    private int downloadRequests;
    private final AutoReplyStatus autoReplyStatus = new AutoReplyStatus();

    public void requestToDownloadWaitingRoomVideo() {
        downloadRequests++;
    }

    public int getDownloadRequests() {
        return downloadRequests;
    }

    public AutoReplyStatus getSimuliveWebinarAutoReplyStatus() {
        return autoReplyStatus;
    }

    public static class AutoReplyStatus {
        private boolean enable;

        public boolean getEnable() {
            return enable;
        }
    }
}

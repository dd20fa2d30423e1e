// Stand-in for the meeting SDK's conference status (com.belrozo.videobox.conference.jni.confinst
// .IDefaultConfStatus), which no registry serves: counts the requests to download the waiting room's video (the
// native download itself is absent).
package com.belrozo.videobox.conference.jni.confinst;

public class IDefaultConfStatus {
    private int downloadRequests;

    public void requestToDownloadWaitingRoomVideo() {
        downloadRequests++;
    }

    public int getDownloadRequests() {
        return downloadRequests;
    }
}

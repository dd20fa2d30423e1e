// Stand-in for the meeting SDK's conference messages (com.belrozo.videobox.confapp.ConfAppProtos), which no
// registry serves: the waiting room's splash (title, video path, video download status: 1 downloading,
// 2 downloaded, 3 failed).
package com.belrozo.videobox.confapp;

public class ConfAppProtos {
    public static class CmmWaitingRoomSplashData {
        private final String title;
        private final String videoPath;
        private final int videoDownloadStatus;

        public CmmWaitingRoomSplashData(String title, String videoPath, int videoDownloadStatus) {
            this.title = title;
            this.videoPath = videoPath;
            this.videoDownloadStatus = videoDownloadStatus;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public int getVideoDownloadStatus() {
            return videoDownloadStatus;
        }

        @Override
        public String toString() {
            return "title=" + title + " videoPath=" + videoPath + " status=" + videoDownloadStatus;
        }
    }
}

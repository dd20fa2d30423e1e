package com.rallelin.youhuu.interfaces.ockypocky_video_screen;

import app.category.VideoPlaylist;

/**
 * Loads the video list and reports the outcome through VideoTrainInteractorCallback.
 */
public interface VideoTrainInteractor {

    /**
     * The presenter implements this. It treats each method as the end of a fetch and hides the
     * progress indicator in all of them.
     */
    interface VideoTrainInteractorCallback {
        /**
         * Show error on screen
         *
         * @param message error message
         * @param finish flag to release calling activity
         */
        void showMessage(String message, boolean finish);

        /**
         * Show error on screen
         *
         * @param message error message
         * @param finish flag to release calling activity
         */
        void showMessageWithFinish(String message, boolean finish);

        /**
         * Show the offline message
         *
         */
        void showMessageWithOffline();
        /**
         * Show error on screen
         *
         * @param message error message
         * @param finish flag to release calling activity
         */
        void showMessageWithRetry(String message, boolean finish);

        /**
         * User is inactive or deleted
         *
         */
        void userInactiveOrDelete();

        /**
         * Delivers the fetched playlist, which the presenter forwards to the view's
         * dataFromServer.
         */
        void publishData(VideoPlaylist data);
    }

    /**
     * Fetch the video list and report to the callback
     */
    void fetchVideos(String channelId, String playlistId, String dayOfWeek, String watchStatus, String mediaType, int rowCount, int page, VideoTrainInteractor.VideoTrainInteractorCallback callback);

}

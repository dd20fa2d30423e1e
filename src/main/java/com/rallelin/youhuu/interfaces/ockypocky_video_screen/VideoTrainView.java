package com.rallelin.youhuu.interfaces.ockypocky_video_screen;

import app.category.VideoPlaylist;

/**
 * The screen side of the video list. The presenter hides the progress indicator before passing on
 * any message or data.
 */
public interface VideoTrainView {

    /**
     * View helpers methods
     */
    void showProgress();

    /**
     * Called before every result or message is shown, and again on onDestroy.
     */
    void hideProgress();

    /**
     * Show error on screen
     *
     * @param message error message
     * @param finish flag to finish calling activity
     */
    void showMessage(String message, boolean finish);

    /**
     * Show error on screen
     *
     * @param message error message
     * @param finish flag to finish calling activity
     */
    void showMessageWithRetry(String message, boolean finish);


    /**
     * Show error on screen
     *
     * @param message error message
     * @param finish flag to finish calling activity
     */
    void showMessageWithFinish(String message, boolean finish);

    /**
     * Show the offline message
     *
     */
    void showMessageWithOffline();

    /**
     * User is inactive or deleted
     *
     */
    void userInactiveOrDelete();

    void dataFromServer(VideoPlaylist data);
}

package com.rallelin.youhuu.interfaces.ockypocky_video_screen;

/**
 * Call onDestroy when the view goes away. Results that arrive later are ignored.
 */
public interface VideoTrainPresenter {
    /** Fetch the video list
     *
     */
     void callPresenter(String channelId, String playlistId, String dayOfWeek, String watchStatus, String mediaType, int rowCount, int page);

    /**
     * cleanup resources on destroy view
     */
    void onDestroy();

}

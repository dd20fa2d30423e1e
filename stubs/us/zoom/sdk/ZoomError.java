package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's error codes.
 */
public final class ZoomError {
    public static final int ZOOM_ERROR_SUCCESS = 0;

    private ZoomError() {
    }
}

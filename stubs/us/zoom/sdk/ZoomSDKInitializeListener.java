package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's initialisation listener.
 */
public interface ZoomSDKInitializeListener {
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);

    void onZoomAuthIdentityExpired();
}

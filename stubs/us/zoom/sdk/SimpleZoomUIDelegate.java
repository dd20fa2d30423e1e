package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's UI delegate, whose callbacks let the app act on the SDK's
 * own meeting buttons. The stand-in's meeting screen has no share button.
 */
public class SimpleZoomUIDelegate {

    // false lets the SDK go on with its own share flow.
    public boolean onClickShareButton() {
        return false;
    }
}

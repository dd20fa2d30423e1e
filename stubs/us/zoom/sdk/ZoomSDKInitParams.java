package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's initialisation parameters. The stand-in checks none of them.
 */
public class ZoomSDKInitParams {
    public String domain;
    public boolean enableLog;
    public String jwtToken;
}

package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's in-meeting notification texts and icons (resource ids).
 */
public class CustomizedNotificationData {
    public int contentTitleId;
    public int contentTextId;
    public int largeIconId;
    public int smallIconId;
    public int smallIconForLorLaterId;
}

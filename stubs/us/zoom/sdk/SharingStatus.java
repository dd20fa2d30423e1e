package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's share states; the stand-in only has this user's screen share.
 */
public enum SharingStatus {
    Sharing_Self_Send_Begin,
    Sharing_Self_Send_End
}

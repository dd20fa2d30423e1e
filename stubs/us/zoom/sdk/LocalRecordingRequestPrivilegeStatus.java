package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's local-recording privilege states; the stand-in never reports one, so it has no values.
 */
public enum LocalRecordingRequestPrivilegeStatus {
}

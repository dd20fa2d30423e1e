package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's free-meeting upgrade kinds; the stand-in never reports one, so it has no values.
 */
public enum FreeMeetingNeedUpgradeType {
}

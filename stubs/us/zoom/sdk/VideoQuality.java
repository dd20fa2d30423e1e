package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's video-quality levels; the stand-in never reports one, so it has no values.
 */
public enum VideoQuality {
}

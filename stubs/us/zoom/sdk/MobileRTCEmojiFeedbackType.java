package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's emoji-feedback types; the stand-in never reports one, so it has no values.
 */
public enum MobileRTCEmojiFeedbackType {
}

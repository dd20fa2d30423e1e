package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's share-setting types; the stand-in never reports one, so it has no values.
 */
public enum ShareSettingType {
}

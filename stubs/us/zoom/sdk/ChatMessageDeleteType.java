package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's chat-deletion kinds; the stand-in never reports one, so it has no values.
 */
public enum ChatMessageDeleteType {
}

package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's handler for in-meeting prompts; the stand-in raises no prompts.
 */
public interface InMeetingEventHandler {
}

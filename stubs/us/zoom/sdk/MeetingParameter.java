package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's meeting-parameter notice; the stand-in sends none.
 */
public class MeetingParameter {
}

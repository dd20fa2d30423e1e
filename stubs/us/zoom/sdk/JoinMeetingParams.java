package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's parameters for joining a meeting as an attendee.
 */
public class JoinMeetingParams {
    public String displayName;
    public String meetingNo;
    public String password;
    public String webinarToken;
}

package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's parameters for joining with an access token, without a
 * login; a user joining with a token is the meeting's host.
 */
public class JoinMeetingParam4WithoutLogin extends JoinMeetingParams {
    public int userType;
    public String zoomAccessToken;
}

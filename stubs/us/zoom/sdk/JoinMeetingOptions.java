package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's join options. customer_key becomes the joining user's
 * customer key; the others only concern the SDK's own meeting screen.
 */
public class JoinMeetingOptions {
    public boolean no_invite;
    public int meeting_views_options;
    public boolean no_dial_in_via_phone;
    public boolean no_dial_out_to_phone;
    public String customer_key;
}

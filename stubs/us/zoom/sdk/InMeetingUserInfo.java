/*
 * The phone call-in and H.323 checks, and isTalking, always give false here, while the SDK reports
 * them from the meeting.
 */
package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's in-meeting user. The stand-in's InMeetingService keeps one
 * per user and changes it as roles, audio and video change.
 */
public class InMeetingUserInfo {

    public enum InMeetingUserRole {
        USERROLE_HOST,
        USERROLE_COHOST,
        USERROLE_ATTENDEE
    }

    public static class AudioStatus {
        private final boolean muted;
        private final boolean talking;

        AudioStatus(boolean muted, boolean talking) {
            this.muted = muted;
            this.talking = talking;
        }

        public boolean isMuted() {
            return muted;
        }

        public boolean isTalking() {
            return talking;
        }
    }

    public static class VideoStatus {
        private final boolean sending;

        VideoStatus(boolean sending) {
            this.sending = sending;
        }

        public boolean isSending() {
            return sending;
        }
    }

    private final long userId;
    private final String userName;
    private final String customerKey;
    InMeetingUserRole role;
    boolean audioConnected;
    boolean audioMuted = true;
    boolean videoOn;
    boolean raisedHand;

    InMeetingUserInfo(long userId, String userName, String customerKey, InMeetingUserRole role) {
        this.userId = userId;
        this.userName = userName;
        this.customerKey = customerKey;
        this.role = role;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public InMeetingUserRole getInMeetingUserRole() {
        return role;
    }

    public AudioStatus getAudioStatus() {
        return new AudioStatus(!audioConnected || audioMuted, false);
    }

    public VideoStatus getVideoStatus() {
        return new VideoStatus(videoOn);
    }

    public boolean isPureCallInUser() {
        return false;
    }

    public boolean isH323User() {
        return false;
    }

    public boolean isRaisedHand() {
        return raisedHand;
    }
}

package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's audio controller, working on the stand-in's users.
 */
public class InMeetingAudioController {

    // No microphone errors occur in the stand-in.
    public enum MobileRTCMicrophoneError {
    }

    private final InMeetingService service;

    InMeetingAudioController(InMeetingService service) {
        this.service = service;
    }

    public boolean isAudioConnected() {
        InMeetingUserInfo me = service.getMyUserInfo();
        return me != null && me.audioConnected;
    }

    public boolean connectAudioWithVoIP() {
        InMeetingUserInfo me = service.getMyUserInfo();
        if (me == null) {
            return false;
        }
        me.audioConnected = true;
        service.fireAudioStatus(me.getUserId());
        return true;
    }

    public boolean muteMyAudio(boolean mute) {
        InMeetingUserInfo me = service.getMyUserInfo();
        if (me == null || !me.audioConnected) {
            return false;
        }
        me.audioMuted = mute;
        service.fireAudioStatus(me.getUserId());
        return true;
    }

    /**
     * The host or a co-host mutes another user, or unmutes one.
     */
    public boolean muteAttendeeAudio(boolean mute, long userId) {
        InMeetingUserInfo user = service.getUserInfoById(userId);
        if (!service.isHostOrCohost(service.getMyUserID()) || user == null) {
            return false;
        }
        user.audioMuted = mute;
        service.fireAudioStatus(userId);
        return true;
    }
}

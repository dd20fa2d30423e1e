package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's video controller, working on the stand-in's users.
 */
public class InMeetingVideoController {

    private final InMeetingService service;

    InMeetingVideoController(InMeetingService service) {
        this.service = service;
    }

    // Nobody stops this user from starting video in the stand-in.
    public boolean canUnmuteMyVideo() {
        return service.getMyUserInfo() != null;
    }

    public boolean muteMyVideo(boolean mute) {
        InMeetingUserInfo me = service.getMyUserInfo();
        if (me == null) {
            return false;
        }
        me.videoOn = !mute;
        service.fireVideoStatus(me.getUserId());
        return true;
    }

    /**
     * The host or a co-host asks another user to start video; the user decides, so nothing changes
     * here.
     */
    public boolean askAttendeeStartVideo(long userId) {
        return service.isHostOrCohost(service.getMyUserID()) && service.getUserInfoById(userId) != null
                && !service.isMyself(userId);
    }

    public boolean stopAttendeeVideo(long userId) {
        InMeetingUserInfo user = service.getUserInfoById(userId);
        if (!service.isHostOrCohost(service.getMyUserID()) || user == null) {
            return false;
        }
        user.videoOn = false;
        service.fireVideoStatus(userId);
        return true;
    }
}

package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video-meeting SDK's chat controller. Sent messages are kept in the stand-in;
 * an attendee limited to the host can only write to the host and co-hosts.
 */
public class InMeetingChatController {

    public enum MobileRTCMeetingChatPriviledge {
        Everyone,
        Host_Only
    }

    // Webinar panelists do not occur in the stand-in.
    public enum MobileRTCWebinarPanelistChatPrivilege {
    }

    private final InMeetingService service;
    private final List<InMeetingChatMessage> sent = new ArrayList<>();
    private MobileRTCMeetingChatPriviledge attendeePrivilege = MobileRTCMeetingChatPriviledge.Everyone;

    InMeetingChatController(InMeetingService service) {
        this.service = service;
    }

    /**
     * Only the host sets what attendees may do in chat.
     */
    public boolean changeAttendeeChatPriviledge(MobileRTCMeetingChatPriviledge privilege) {
        if (!service.isHostUser(service.getMyUserID()) || privilege == null) {
            return false;
        }
        attendeePrivilege = privilege;
        return true;
    }

    public boolean sendChatToUser(long userId, String content) {
        long me = service.getMyUserID();
        if (service.getUserInfoById(userId) == null || service.isMyself(userId) || content == null) {
            return false;
        }
        if (!service.isHostOrCohost(me) && attendeePrivilege == MobileRTCMeetingChatPriviledge.Host_Only
                && !service.isHostOrCohost(userId)) {
            return false;
        }
        sent.add(new InMeetingChatMessage(me, userId, content));
        return true;
    }
}

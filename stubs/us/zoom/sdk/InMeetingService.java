package us.zoom.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for the video-meeting SDK's in-meeting service. It keeps the current meeting in this
 * process: its id, number and password, the users in it (this user, and the host when this user
 * joined as an attendee) with their roles, audio and video. Host actions are allowed to the host
 * (and, for removing users, co-hosts) only, and each change is reported to the listeners.
 */
public class InMeetingService {

    private final List<InMeetingServiceListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Long, InMeetingUserInfo> users = new LinkedHashMap<>();
    private final InMeetingChatController chatController = new InMeetingChatController(this);
    private final InMeetingAudioController audioController = new InMeetingAudioController(this);
    private final InMeetingVideoController videoController = new InMeetingVideoController(this);
    private final InMeetingShareController shareController = new InMeetingShareController(this);
    private final InMeetingAnnotationController annotationController = new InMeetingAnnotationController();
    private final InMeetingInterpretationController interpretationController = new InMeetingInterpretationController();
    private final InMeetingWaitingRoomController waitingRoomController = new InMeetingWaitingRoomController();
    private final InMeetingEmojiReactionController emojiReactionController = new InMeetingEmojiReactionController();
    private long nextUserId = 100;
    private long myUserId;
    private String meetingId;
    private long meetingNumber;
    private String password;

    // Called by MeetingService when the meeting is entered.
    void enter(JoinMeetingParams params, JoinMeetingOptions options, MeetingSettingsHelper settings) {
        users.clear();
        // A fresh random UUID at each entry, where the SDK reports the id of the meeting actually
        // joined.
        meetingId = UUID.randomUUID().toString();
        // Only the digits count, so "123 456 789" gives 123456789 and a number with no digits
        // gives 0; the SDK reports the joined meeting's own number instead.
        meetingNumber = parseNumber(params.meetingNo);
        password = params.password != null ? params.password : "";
        boolean host = params instanceof JoinMeetingParam4WithoutLogin
                && ((JoinMeetingParam4WithoutLogin) params).zoomAccessToken != null
                && !((JoinMeetingParam4WithoutLogin) params).zoomAccessToken.isEmpty();
        // A made-up host user is added for attendees, where the SDK lists the users who are really
        // in the meeting.
        if (!host) {
            // The meeting's host, who started it
            addUser("Host", null, InMeetingUserInfo.InMeetingUserRole.USERROLE_HOST);
        }
        InMeetingUserInfo me = addUser(params.displayName,
                options != null ? options.customer_key : null,
                host ? InMeetingUserInfo.InMeetingUserRole.USERROLE_HOST : InMeetingUserInfo.InMeetingUserRole.USERROLE_ATTENDEE);
        myUserId = me.getUserId();
        me.audioConnected = settings.isAutoConnectVoIPWhenJoinMeeting();
        me.audioMuted = settings.isMuteMyMicrophoneWhenJoinMeeting();
    }

    // Tells the listeners who is in the meeting and in which audio state this user is.
    void announceJoin() {
        List<Long> ids = getInMeetingUserList();
        fire(l -> l.onMeetingUserJoin(ids));
        fireAudioStatus(myUserId);
    }

    // Called by MeetingService when this user's meeting is over.
    void leave(long reason) {
        shareController.reset();
        fire(l -> l.onMeetingLeaveComplete(reason));
        users.clear();
        myUserId = 0;
        meetingId = null;
        meetingNumber = 0;
        password = null;
    }

    public String getCurrentMeetingID() {
        return meetingId;
    }

    public long getCurrentMeetingNumber() {
        return meetingNumber;
    }

    public String getCurrentMeetingUrl() {
        if (meetingId == null) {
            return null;
        }
        // A made-up localhost link built from the number and password; the SDK gives the meeting's
        // real join link.
        return "http://localhost/j/" + meetingNumber + (password.isEmpty() ? "" : "?pwd=" + password);
    }

    public String getMeetingPassword() {
        return password;
    }

    public long getMyUserID() {
        return myUserId;
    }

    public InMeetingUserInfo getMyUserInfo() {
        return users.get(myUserId);
    }

    public InMeetingUserInfo getUserInfoById(long userId) {
        return users.get(userId);
    }

    public List<Long> getInMeetingUserList() {
        return new ArrayList<>(users.keySet());
    }

    public boolean isHostUser(long userId) {
        InMeetingUserInfo user = users.get(userId);
        return user != null && user.role == InMeetingUserInfo.InMeetingUserRole.USERROLE_HOST;
    }

    public boolean isMyself(long userId) {
        return userId != 0 && userId == myUserId;
    }

    /**
     * The host hands the host role to another user and becomes an attendee.
     */
    public boolean makeHost(long userId) {
        InMeetingUserInfo target = users.get(userId);
        if (!isHostUser(myUserId) || target == null || isMyself(userId)) {
            return false;
        }
        target.role = InMeetingUserInfo.InMeetingUserRole.USERROLE_HOST;
        users.get(myUserId).role = InMeetingUserInfo.InMeetingUserRole.USERROLE_ATTENDEE;
        fire(l -> l.onMeetingHostChanged(userId));
        return true;
    }

    public boolean canbeCohost(long userId) {
        InMeetingUserInfo target = users.get(userId);
        return isHostUser(myUserId) && target != null && !isMyself(userId)
                && target.role == InMeetingUserInfo.InMeetingUserRole.USERROLE_ATTENDEE;
    }

    public boolean assignCohost(long userId) {
        if (!canbeCohost(userId)) {
            return false;
        }
        users.get(userId).role = InMeetingUserInfo.InMeetingUserRole.USERROLE_COHOST;
        fire(l -> l.onMeetingCoHostChange(userId, true));
        return true;
    }

    public boolean revokeCohost(long userId) {
        InMeetingUserInfo target = users.get(userId);
        if (!isHostUser(myUserId) || target == null
                || target.role != InMeetingUserInfo.InMeetingUserRole.USERROLE_COHOST) {
            return false;
        }
        target.role = InMeetingUserInfo.InMeetingUserRole.USERROLE_ATTENDEE;
        fire(l -> l.onMeetingCoHostChange(userId, false));
        return true;
    }

    /**
     * The host or a co-host puts an attendee out of the meeting.
     */
    public boolean removeUser(long userId) {
        InMeetingUserInfo target = users.get(userId);
        if (!isHostOrCohost(myUserId) || target == null || isMyself(userId) || isHostUser(userId)) {
            return false;
        }
        users.remove(userId);
        fire(l -> l.onMeetingUserLeave(Collections.singletonList(userId)));
        return true;
    }

    public void leaveCurrentMeeting(boolean end) {
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(end);
    }

    public void addListener(InMeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(InMeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public InMeetingChatController getInMeetingChatController() {
        return chatController;
    }

    public InMeetingAudioController getInMeetingAudioController() {
        return audioController;
    }

    public InMeetingVideoController getInMeetingVideoController() {
        return videoController;
    }

    public InMeetingShareController getInMeetingShareController() {
        return shareController;
    }

    public InMeetingAnnotationController getInMeetingAnnotationController() {
        return annotationController;
    }

    public InMeetingInterpretationController getInMeetingInterpretationController() {
        return interpretationController;
    }

    public InMeetingWaitingRoomController getInMeetingWaitingRoomController() {
        return waitingRoomController;
    }

    public InMeetingEmojiReactionController getEmojiReactionController() {
        return emojiReactionController;
    }

    boolean isHostOrCohost(long userId) {
        InMeetingUserInfo user = users.get(userId);
        return user != null && user.role != InMeetingUserInfo.InMeetingUserRole.USERROLE_ATTENDEE;
    }

    void fire(Consumer<InMeetingServiceListener> event) {
        for (InMeetingServiceListener listener : listeners) {
            event.accept(listener);
        }
    }

    void fireAudioStatus(long userId) {
        InMeetingUserInfo user = users.get(userId);
        if (user == null) {
            return;
        }
        InMeetingServiceListener.AudioStatus status = !user.audioConnected
                ? InMeetingServiceListener.AudioStatus.Audio_None
                : user.audioMuted ? InMeetingServiceListener.AudioStatus.Audio_Muted
                : InMeetingServiceListener.AudioStatus.Audio_UnMuted;
        fire(l -> l.onUserAudioStatusChanged(userId, status));
    }

    void fireVideoStatus(long userId) {
        InMeetingUserInfo user = users.get(userId);
        if (user == null) {
            return;
        }
        InMeetingServiceListener.VideoStatus status = user.videoOn
                ? InMeetingServiceListener.VideoStatus.Video_ON : InMeetingServiceListener.VideoStatus.Video_OFF;
        fire(l -> l.onUserVideoStatusChanged(userId, status));
    }

    private InMeetingUserInfo addUser(String name, String customerKey, InMeetingUserInfo.InMeetingUserRole role) {
        // Ids count up from 100 within the process, where the SDK uses the ids the meeting
        // assigns.
        InMeetingUserInfo user = new InMeetingUserInfo(nextUserId++, name, customerKey, role);
        users.put(user.getUserId(), user);
        return user;
    }

    private static long parseNumber(String meetingNo) {
        try {
            return Long.parseLong(meetingNo.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

/*
 * Every callback here has an empty default body, so an implementation may override only the
 * callbacks it needs; the SDK's interface declares them without bodies.
 */
package us.zoom.sdk;

import java.util.List;

/**
 * Stand-in for the video-meeting SDK's in-meeting listener. Every callback does nothing unless
 * overridden; the stand-in reports joins and leaves of users, host and co-host changes, audio and
 * video changes, chat messages to this user and the end of the meeting.
 */
public interface InMeetingServiceListener {

    /**
     * Only three states exist here; the SDK's enum also holds states for mutes and unmutes caused
     * by the host.
     */
    enum AudioStatus {
        Audio_None,
        Audio_Muted,
        Audio_UnMuted
    }

    enum VideoStatus {
        Video_ON,
        Video_OFF
    }

    // Recording is never reported by the stand-in.
    enum RecordingStatus {
    }

    default void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler handler) {
    }

    default void onWebinarNeedRegister(String registerUrl) {
    }

    default void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler) {
    }

    default void onMeetingNeedCloseOtherMeeting(InMeetingEventHandler handler) {
    }

    default void onMeetingFail(int errorCode, int internalErrorCode) {
    }

    default void onMeetingLeaveComplete(long ret) {
    }

    default void onMeetingUserJoin(List<Long> userList) {
    }

    default void onMeetingUserLeave(List<Long> userList) {
    }

    default void onMeetingUserUpdated(long userId) {
    }

    default void onInMeetingUserAvatarPathUpdated(long userId) {
    }

    default void onMeetingHostChanged(long userId) {
    }

    default void onMeetingCoHostChanged(long userId) {
    }

    default void onMeetingCoHostChange(long userId, boolean isCoHost) {
    }

    default void onActiveVideoUserChanged(long userId) {
    }

    default void onActiveSpeakerVideoUserChanged(long userId) {
    }

    default void onHostVideoOrderUpdated(List<Long> orderList) {
    }

    default void onFollowHostVideoOrderChanged(boolean follow) {
    }

    default void onLocalVideoOrderUpdated(List<Long> orderList) {
    }

    default void onSpotlightVideoChanged(List<Long> userList) {
    }

    default void onSpotlightVideoChanged(boolean on) {
    }

    default void onUserVideoStatusChanged(long userId, VideoStatus status) {
    }

    default void onUserNetworkQualityChanged(long userId) {
    }

    default void onSinkMeetingVideoQualityChanged(VideoQuality quality, long userId) {
    }

    default void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error) {
    }

    default void onUserAudioStatusChanged(long userId, AudioStatus status) {
    }

    default void onHostAskUnMute(long userId) {
    }

    default void onHostAskStartVideo(long userId) {
    }

    default void onUserAudioTypeChanged(long userId) {
    }

    default void onMyAudioSourceTypeChanged(int type) {
    }

    default void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand) {
    }

    default void onAllHandsLowered() {
    }

    default void onMeetingLockStatus(boolean isLock) {
    }

    default void onChatMessageReceived(InMeetingChatMessage message) {
    }

    default void onChatMsgDeleteNotification(String messageId, ChatMessageDeleteType deleteType) {
    }

    default void onShareMeetingChatStatusChanged(boolean start) {
    }

    default void onSinkAttendeeChatPriviledgeChanged(int privilege) {
    }

    default void onSinkAllowAttendeeChatNotification(int privilege) {
    }

    default void onSinkPanelistChatPrivilegeChanged(InMeetingChatController.MobileRTCWebinarPanelistChatPrivilege privilege) {
    }

    default void onUserNameChanged(long userId, String name) {
    }

    default void onUserNamesChanged(List<Long> userList) {
    }

    default void onFreeMeetingReminder(boolean isOriginalHost, boolean canUpgrade, boolean isFirstGift) {
    }

    default void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType type, String gifUrl) {
    }

    default void onFreeMeetingUpgradeToGiftFreeTrialStart() {
    }

    default void onFreeMeetingUpgradeToGiftFreeTrialStop() {
    }

    default void onFreeMeetingUpgradeToProMeeting() {
    }

    default void onClosedCaptionReceived(String message, long senderId) {
    }

    default void onRecordingStatus(RecordingStatus status) {
    }

    default void onLocalRecordingStatus(long userId, RecordingStatus status) {
    }

    default void onRequestLocalRecordingPrivilegeChanged(LocalRecordingRequestPrivilegeStatus status) {
    }

    default void onLocalRecordingPrivilegeRequested(IRequestLocalRecordingPrivilegeHandler handler) {
    }

    default void onSilentModeChanged(boolean inSilentMode) {
    }

    default void onInvalidReclaimHostkey() {
    }

    default void onPermissionRequested(String[] permissions) {
    }

    default void onAllowParticipantsStartVideoNotification(boolean allow) {
    }

    default void onAllowParticipantsShareWhiteBoardNotification(boolean allow) {
    }

    default void onAllowParticipantsRenameNotification(boolean allow) {
    }

    default void onAllowParticipantsUnmuteSelfNotification(boolean allow) {
    }

    default void onSuspendParticipantsActivities() {
    }

    default void onMeetingActiveVideo(long userId) {
    }
}

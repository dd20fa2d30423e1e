/*
 * Starts a live-class meeting, chosen by the "type" extra. A boolean true or the string "true"
 * uses WiseSDK. Otherwise the meeting SDK is initialized with the "jwt" extra, and once that
 * succeeds this activity registers as the in-meeting listener and joins with the "meeting_id" and
 * "pwd" extras, using ZoomCallActivity as the meeting screen. Several end, fail and error
 * callbacks finish the activity. onCreate logs a screen event, and leaving the meeting logs a
 * "Leave" event, both to CleverTap and Firebase. onDestroy may open LiveClassActivity when the
 * launch came from a notification, restores the in-app action constant and unregisters the
 * listener.
 */
package com.rallelin.youhuu.view.activity.Liveclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.PreferenceStore;
import com.jaldevex.sdk.core.WiseSDK;

import java.util.HashMap;
import java.util.List;

import us.zoom.sdk.ChatMessageDeleteType;
import us.zoom.sdk.FreeMeetingNeedUpgradeType;
import us.zoom.sdk.IRequestLocalRecordingPrivilegeHandler;
import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.LocalRecordingRequestPrivilegeStatus;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.VideoQuality;
import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

public class ZoomMeetingActivity extends AppCompatActivity implements ZoomSDKInitializeListener, InMeetingServiceListener,
        WiseSDK.WiseSDKMeetingListener {
        /**
         * Assigned only in joinMeeting, so it is null until SDK initialization succeeds and a join
         * begins.
         */
        MeetingService meetingService;
        private PreferenceStore preferencesStorage;
        private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Callbacks with empty bodies only satisfy the listener interfaces; those events are ignored
     * here.
     */
    @Override
    public void onActiveSpeakerVideoUserChanged(long userId) {

    }

    @Override
    public void onActiveVideoUserChanged(long userId) {

    }

    @Override
    public void onAllHandsLowered() {

    }

    @Override
    public void onAllowParticipantsRenameNotification(boolean allow) {

    }

    @Override
    public void onAllowParticipantsShareWhiteBoardNotification(boolean allow) {

    }

    @Override
    public void onAllowParticipantsStartVideoNotification(boolean allow) {

    }

    @Override
    public void onAllowParticipantsUnmuteSelfNotification(boolean allow) {

    }

    @Override
    public void onChatMessageReceived(InMeetingChatMessage inMeetingChatMessage) {

    }

    @Override
    public void onChatMsgDeleteNotification(String msgId, ChatMessageDeleteType deleteBy) {

    }

    @Override
    public void onClosedCaptionReceived(String text, long receiverId) {

    }

    @Override
    public void onFollowHostVideoOrderChanged(boolean follow) {

    }

    @Override
    public void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType type, String url) {

    }

    @Override
    public void onFreeMeetingReminder(boolean bHost, boolean bShowInfo, boolean bPromptUpgrade) {

    }

    @Override
    public void onFreeMeetingUpgradeToGiftFreeTrialStart() {

    }

    @Override
    public void onFreeMeetingUpgradeToGiftFreeTrialStop() {

    }

    @Override
    public void onFreeMeetingUpgradeToProMeeting() {

    }

    @Override
    public void onHostAskStartVideo(long userId) {

    }

    @Override
    public void onHostAskUnMute(long userId) {
        Log.e("asd","onHostAskUnMute");
    }

    @Override
    public void onHostVideoOrderUpdated(List<Long> orderList) {

    }

    @Override
    public void onInMeetingUserAvatarPathUpdated(long userId) {

    }

    @Override
    public void onInitialised() {

    }

    @Override
    public void onInvalidReclaimHostkey() {

    }

    @Override
    public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler inMeetingEventHandler) {

    }

    @Override
    public void onLocalRecordingPrivilegeRequested(IRequestLocalRecordingPrivilegeHandler iRequestLocalRecordingPrivilegeHandler) {

    }

    @Override
    public void onLocalRecordingStatus(long userId, RecordingStatus status) {

    }

    @Override
    public void onLocalVideoOrderUpdated(List<Long> orderList) {

    }

    @Override
    public void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand) {

    }

    @Override
    public void onMeetingActiveVideo(long userId) {

    }

    @Override
    public void onMeetingCoHostChange(long userId, boolean isCoHost) {

    }

    @Override
    public void onMeetingCoHostChanged(long userId) {

    }

    @Override
    public void onMeetingConnecting() {

    }

    /**
     * The meeting ending normally, by the host or with an error all close this activity the same
     * way.
     */
    @Override
    public void onMeetingEnded(String client) {
        finish();
    }

    @Override
    public void onMeetingEndedByHost() {
        finish();
    }

    @Override
    public void onMeetingEndedWithError(String client, int errorCode, int internalErrorCode) {
        finish();
    }

    @Override
    public void onMeetingFail(int errorCode, int internalErrorCode) {
        // Logs and, like the end and error callbacks, finishes the activity.
        Log.e("asd","243");
        finish();
    }

    @Override
    public void onMeetingHostChanged(long userId) {

    }

    /**
     * Leaving the meeting completely also closes this launcher activity.
     */
    @Override
    public void onMeetingLeaveComplete(long reason) {
        finish();
    }

    @Override
    public void onMeetingLockStatus(boolean locked) {

    }

    @Override
    public void onMeetingNeedCloseOtherMeeting(InMeetingEventHandler inMeetingEventHandler) {

    }

    @Override
    public void onMeetingNeedPasswordOrDisplayName() {

    }

    @Override
    public void onMeetingNeedPasswordOrDisplayName(boolean b, boolean b1, InMeetingEventHandler inMeetingEventHandler) {

    }

    @Override
    public void onMeetingNotStartedByHostError() {

    }

    @Override
    public void onMeetingStarted(boolean bLiveStreaming) {

    }

    @Override
    public void onMeetingUserJoin(List<Long> lstUserId) {
        Log.e("asd","onMeetingUserJoin");
    }

    @Override
    public void onMeetingUserLeave(List<Long> lstUserId) {
        // This fires when any participant leaves. If the meeting status is not one of the five
        // active or pending states, the local user is treated as gone: the activity finishes and
        // "Leave" is logged. For example, with status MEETING_STATUS_INMEETING another user has
        // left, and the meeting screen is brought back instead.
        if (meetingService.getMeetingStatus() != MeetingStatus.MEETING_STATUS_INMEETING
                && meetingService.getMeetingStatus() != MeetingStatus.MEETING_STATUS_CONNECTING
                && meetingService.getMeetingStatus() != MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM
                && meetingService.getMeetingStatus() != MeetingStatus.MEETING_STATUS_RECONNECTING
                && meetingService.getMeetingStatus() != MeetingStatus.MEETING_STATUS_WAITINGFORHOST) {
            // finish() only requests closing the activity, so the analytics calls below still run.
            finish();
            HashMap<String, Object> CleverTapliveClass = new HashMap<>();
            CleverTapliveClass.put("Action", "Leave");
            CleverTapTracker.CleverTapEventTrack("Meeting Screen", CleverTapliveClass, this);

            Bundle bundle_liveClass = new Bundle();
            bundle_liveClass.putString("Action", "Leave");
            mFirebaseAnalytics.logEvent("Meeting_Screen", bundle_liveClass);

        } else {
            // Brings the meeting screen back to the front while the meeting is still active or
            // pending.
            meetingService.returnToMeeting(this);
        }
    }

    @Override
    public void onMeetingUserUpdated(long userId) {
        Log.e("asd","279");
    }

    @Override
    public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error) {
        Log.e("asd","344");
    }

    @Override
    public void onMyAudioSourceTypeChanged(int type) {
        Log.e("asd","onMyAudioSourceTypeChanged");
    }

    @Override
    public void onPermissionRequested(String[] permission) {

    }

    @Override
    public void onRecordingStatus(RecordingStatus status) {

    }

    @Override
    public void onRequestLocalRecordingPrivilegeChanged(LocalRecordingRequestPrivilegeStatus status) {

    }

    /**
     * Any SDK error closes the activity, whatever the codes are.
     */
    @Override
    public void onSDKError(int errorCode, int internalErrorCode, int messageCode) {
        finish();
    }

    @Override
    public void onShareMeetingChatStatusChanged(boolean isStart) {

    }

    @Override
    public void onSilentModeChanged(boolean inSilentMode) {

    }

    @Override
    public void onSinkAllowAttendeeChatNotification(int status) {

    }

    @Override
    public void onSinkAttendeeChatPriviledgeChanged(int privilege) {

    }

    @Override
    public void onSinkMeetingVideoQualityChanged(VideoQuality videoQuality, long userId) {

    }

    @Override
    public void onSinkPanelistChatPrivilegeChanged(InMeetingChatController.MobileRTCWebinarPanelistChatPrivilege privilege) {

    }

    @Override
    public void onSpotlightVideoChanged(List<Long> list) {

    }

    @Override
    public void onSpotlightVideoChanged(boolean on) {

    }

    @Override
    public void onSuspendParticipantsActivities() {

    }

    @Override
    public void onUserAudioStatusChanged(long userId, InMeetingServiceListener.AudioStatus audioStatus) {
        Log.e("asd","354");
        // Compares the enum name case-insensitively, so "AUDIO_NONE" matches. This fires for any
        // user's audio change, but connects VoIP audio only when the local user's reported status
        // has no audio.
        if (ZoomSDK.getInstance().getInMeetingService().isMyself(userId)
                && audioStatus.toString().equalsIgnoreCase("Audio_None")) {
            ZoomSDK.getInstance().getInMeetingService().getInMeetingAudioController().connectAudioWithVoIP();
        }
    }

    @Override
    public void onUserAudioTypeChanged(long userId) {
        Log.e("asd","onUserAudioTypeChanged");
    }

    @Override
    public void onUserNameChanged(long userId, String name) {

    }

    @Override
    public void onUserNamesChanged(List<Long> userList) {

    }

    @Override
    public void onUserNetworkQualityChanged(long userID) {

    }

    @Override
    public void onUserVideoStatusChanged(long userId, InMeetingServiceListener.VideoStatus status) {
        Log.e("asd","329");
    }

    /**
     * The vendor id error is handled like the other fatal errors, by closing the activity.
     */
    @Override
    public void onVendorIdError() {
        finish();
    }

    @Override
    public void onWebinarNeedRegister(String url) {
        Log.e("asd","203");
    }

    @Override
    public void onZoomAuthIdentityExpired() {

    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        // On failure, a toast is shown and the activity closes. On success, the listener is added
        // before joining so that in-meeting callbacks, including the leave and audio handlers,
        // reach this activity.
        if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
            Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_LONG).show();
            finish();
        } else {
            ZoomSDK zoomSDK = ZoomSDK.getInstance();
            InMeetingService mInMeetingService = zoomSDK.getInMeetingService();
            mInMeetingService.addListener(this);
            joinMeeting(this, getIntent().getStringExtra("meeting_id"), getIntent().getStringExtra("pwd"));
        }
    }


    private void initializeSdk() {
        // The result of initialize arrives asynchronously in onZoomSDKInitializeResult, because
        // this activity is passed as the init listener.
        ZoomSDKInitParams initParams = new ZoomSDKInitParams();
        initParams.jwtToken = getIntent().getStringExtra("jwt");
        initParams.domain = "zoom.us";
        initParams.enableLog = true;

        ZoomSDK zoomSDK2 = ZoomSDK.getInstance();
        zoomSDK2.initialize(this, this, initParams);
    }


    public void joinMeeting(Context context, String meetingNumber, String password) {
        // Storing the meeting service here makes it available to onMeetingUserLeave for the status
        // checks.
        meetingService = ZoomSDK.getInstance().getMeetingService();


        JoinMeetingOptions opts = new JoinMeetingOptions();
        JoinMeetingParams params = new JoinMeetingParams();
        // Paid users have "(Premium)" appended to their stored name. A stored name N becomes N +
        // "(Premium)", and for other users it stays N.
        if (preferencesStorage.getBooleanData(AppConstants.PaidUser))
            params.displayName = preferencesStorage.getStringData("add_name")+"(Premium)";
        else
            params.displayName = preferencesStorage.getStringData("add_name");
        params.meetingNo = meetingNumber;
        params.password = password;

        // The custom meeting UI is set before the join call, so the SDK opens ZoomCallActivity as
        // the meeting screen.
        ZoomSDK.getInstance().getZoomUIService().setNewMeetingUI(ZoomCallActivity.class);
        meetingService.joinMeetingWithParams(context, params, opts);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_meeting);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferencesStorage = new PreferenceStore(ZoomMeetingActivity.this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Either form of the extra selects WiseSDK: a boolean true, or a string such as "TRUE"
        // compared case-insensitively. A missing extra takes the SDK init path.
        if (getIntent().getBooleanExtra("type", false) || "true".equalsIgnoreCase(getIntent().getStringExtra("type"))) {
            // Vendor id, namespace and auth token are set before any meeting call. If a meeting is
            // already in progress, it is resumed rather than joined a second time.
            WiseSDK.Companion.getInstance(this).init(getString(R.string.wise_vendor_id), getString(R.string.wise_namespace));
            WiseSDK.Companion.getInstance(this).setAuthToken(preferencesStorage.getStringData("token"));
            if (WiseSDK.Companion.getInstance(this).isMeetingInProgress()) {
                WiseSDK.Companion.getInstance(this).returnToMeeting();
            } else {
                WiseSDK.Companion.getInstance(this).joinMeeting(getIntent().getStringExtra("meeting_id"),
                        "", preferencesStorage.getStringData("add_name"), this);
            }
        } else {
            initializeSdk();
        }
        // The default action is "Joined". It is replaced by "From Notification" when the "from"
        // extra equals "LocalNotification" in any case.
        HashMap<String, Object> CleverTapMeetingScreen = new HashMap<>();
        CleverTapMeetingScreen.put("Screen_Name", "Meeting Screen");
        CleverTapMeetingScreen.put("Action", "Joined");

        if (getIntent() != null && getIntent().getStringExtra("from") != null) {
            if (getIntent().getStringExtra("from").equalsIgnoreCase("LocalNotification")) {
                CleverTapMeetingScreen.put("Action", "From Notification");
            }
        }

        CleverTapTracker.CleverTapEventTrack("Meeting Screen", CleverTapMeetingScreen, this);

        // The Firebase bundle repeats the same screen name and action rules as the CleverTap
        // event.
        Bundle bundle_Meeting = new Bundle();

        bundle_Meeting.putString("Screen_Name", "Meeting Screen");
        bundle_Meeting.putString("Action", "Joined");

        if (getIntent() != null && getIntent().getStringExtra("from") != null) {
            if (getIntent().getStringExtra("from").equalsIgnoreCase("LocalNotification")) {
                bundle_Meeting.putString("Action", "From Notification");
            }
        }
        mFirebaseAnalytics.logEvent("Meeting_Screen", bundle_Meeting);

    }

    @Override
    protected void onDestroy() {

        // A "from" value of LocalNotification, PushNotification or notifications, in any case,
        // starts LiveClassActivity tagged as "PushNotification". Any other value, or a missing
        // one, calls finish().
        if (getIntent() != null && getIntent().getExtras().getString("from") != null) {
            if (getIntent().getExtras().getString("from").equalsIgnoreCase("LocalNotification") ||
                    getIntent().getExtras().getString("from").equalsIgnoreCase("PushNotification") ||
                    getIntent().getExtras().getString("from").equalsIgnoreCase("notifications")) {
                Intent i = new Intent(this, LiveClassActivity.class);
                i.putExtra("from", "PushNotification");
                startActivity(i);
            } else {
                finish();
            }
        } else {
            finish();
        }


        // Restores the in-app action from its saved temporary copy once the meeting screen goes
        // away.
        AppConstants.InAppDataAction = AppConstants.InAppDataActionTemp;
        InMeetingService inMeetingService = ZoomSDK.getInstance().getInMeetingService();
        // Removing the listener stops meeting callbacks from reaching a destroyed activity. The
        // null check covers the case where the service is unavailable.
        if (inMeetingService != null) {
            inMeetingService.removeListener(this);
        }
        super.onDestroy();
    }

}

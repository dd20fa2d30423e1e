/*
 * Drives joining and hosting video meetings through the Zoom Android SDK, and reports their
 * lifecycle to a MeetingCallback and, when the stored session enables it, to the default EventBus.
 * joinLiveClass and goLive both pass through initializeSdk, which initializes the SDK with the
 * stored JWT only when it is not yet initialized. They then call joinMeeting or startLiveMeeting,
 * and each of those applies settings, issues the join and swaps in fresh status and in-meeting
 * listeners. Those listeners turn SDK callbacks into notifications, using the shared callback
 * field and a role string. preInitSDK offers a Flow-based initialization, and a waiting-room
 * listener used when hosting admits users whose customer key starts with participantIdPrefix.
 */
package meeting

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import app.prefs.LensSession
import com.jaldevex.sdk.R
import com.jaldevex.sdk.data.GoLiveResponse
import com.jaldevex.sdk.data.JoinLiveClassResponse
import com.jaldevex.sdk.data.ZoomEvent
import com.jaldevex.sdk.data.ZoomMeetingStatus
import com.jaldevex.sdk.meeting.WiseMeetingActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import org.greenrobot.eventbus.EventBus
import us.zoom.sdk.ChatMessageDeleteType
import us.zoom.sdk.CustomizedNotificationData
import us.zoom.sdk.FreeMeetingNeedUpgradeType
import us.zoom.sdk.IRequestLocalRecordingPrivilegeHandler
import us.zoom.sdk.InMeetingAudioController
import us.zoom.sdk.InMeetingChatController
import us.zoom.sdk.InMeetingChatMessage
import us.zoom.sdk.InMeetingEventHandler
import us.zoom.sdk.InMeetingServiceListener
import us.zoom.sdk.InMeetingWaitingRoomController
import us.zoom.sdk.JoinMeetingOptions
import us.zoom.sdk.JoinMeetingParam4WithoutLogin
import us.zoom.sdk.JoinMeetingParams
import us.zoom.sdk.LocalRecordingRequestPrivilegeStatus
import us.zoom.sdk.MeetingParameter
import us.zoom.sdk.MeetingServiceListener
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.VideoQuality
import us.zoom.sdk.ZoomError
import us.zoom.sdk.ZoomSDK
import us.zoom.sdk.ZoomSDKInitParams

/**
 * Keeps at most one registration of each of its SDK listeners: every join first removes the
 * previous listener and then adds the new one, so repeated joins do not stack duplicate
 * notifications.
 */
class MeetingHelper(
    private val wiseSDKPreferenceStorage: LensSession
) {
    private val zoomSdk: ZoomSDK = ZoomSDK.getInstance()
    /**
     * Set only by startLiveMeeting from the GoLiveResponse and read by the waiting-room listener;
     * while it is null, no waiting user is admitted automatically.
     */
    private var participantIdPrefix: String? = null
    /**
     * Created once with the helper and reused for every join, which is why joins can remove and
     * re-add this same instance.
     */
    private var meetingServiceListener: MeetingServiceListener = MeetingStatusListener()
    /**
     * Written by initializeSdk (only while the SDK is uninitialized), joinMeeting and
     * startLiveMeeting; read by MeetingStatusListener and by preInitSDK when the token is missing,
     * so it may still be null before any join.
     */
    private var callback: MeetingCallback? = null
    /**
     * Replaced on each join, and the old instance is unregistered first, so only the latest join's
     * role and callback receive in-meeting events.
     */
    private var meetingListener: InMeetingListener? = null
    private var waitingRoomListener: InMeetingWaitingRoomController.InMeetingWaitingRoomListener? = null
    /**
     * Starts at 1 and returns to 1 through resetState; joinLiveClass and goLive set it to 0 before
     * initializing, and setState can store any value.
     */
    private var joinState = 1

    /**
     * Handles four statuses (connecting, in meeting, failed, unknown) and ignores every other
     * status.
     */
    inner class MeetingStatusListener : MeetingServiceListener {
        override fun onMeetingStatusChanged(status: MeetingStatus?, errorCode: Int, internalErrorCode: Int) {
            when (status) {
                MeetingStatus.MEETING_STATUS_CONNECTING -> {
                    callback?.onMeetingConnecting()
                    // The callback, if set, is always notified; the EventBus post only happens
                    // when the stored session has event bus enabled.
                    if (wiseSDKPreferenceStorage.isEnableEventBus())
                        EventBus.getDefault().post(ZoomEvent(ZoomMeetingStatus.MEETING_CONNECTING, "Meeting connecting!"))
                }

                MeetingStatus.MEETING_STATUS_INMEETING -> {
                    // Restricts attendee chat to host-only as soon as the meeting is entered,
                    // before anyone is told that the meeting started.
                    ZoomSDK.getInstance().inMeetingService.inMeetingChatController.changeAttendeeChatPriviledge(InMeetingChatController.MobileRTCMeetingChatPriviledge.Host_Only)
                    callback?.onMeetingStarted(true)
                    if (wiseSDKPreferenceStorage.isEnableEventBus())
                        EventBus.getDefault().post(
                            ZoomEvent(
                                ZoomMeetingStatus.MEETING_STARTED, "MEETING_STATUS_INMEETING"
                            )
                        )
                }

                MeetingStatus.MEETING_STATUS_FAILED -> {
                    Log.e("WiseSDK", "MeetingStatus.MEETING_STATUS_FAILED $errorCode $internalErrorCode")
                    // The SDK error codes are passed through unchanged, while the message text is
                    // fixed regardless of the codes.
                    callback?.onMeetingEndedWithError("This meeting is already ended or not yet started.", errorCode, internalErrorCode)
                    if (wiseSDKPreferenceStorage.isEnableEventBus())
                        EventBus.getDefault().post(
                            ZoomEvent(
                                ZoomMeetingStatus.MEETING_ERROR, "This meeting is already ended or not yet started."
                            )
                        )
                }

                // An unknown status goes down the same error path as a failure, with a different
                // fixed message and the raw codes.
                MeetingStatus.MEETING_STATUS_UNKNOWN -> {
                    callback?.onMeetingEndedWithError("Some connectivity issue while initializing. Please wait...", errorCode, internalErrorCode)
                    if (wiseSDKPreferenceStorage.isEnableEventBus())
                        EventBus.getDefault().post(
                            ZoomEvent(
                                ZoomMeetingStatus.MEETING_ERROR, "Some connectivity issue while initializing. Please wait..."
                            )
                        )
                }

                else -> {}
            }
        }

        override fun onMeetingParameterNotification(parameter: MeetingParameter?) {
        }
    }

    /**
     * Being an inner class lets it read the outer session storage. Its callback is the one given
     * at construction and shadows the outer field, so later changes to the helper's callback do
     * not redirect this listener. The role is mutable through setAdminMode and setUserMode and
     * decides which leave codes are reported.
     */
    open inner class InMeetingListener(
        private val meetingNo: String?, private val callback: MeetingCallback?,
        private var role: String?
    ) : InMeetingServiceListener {

        fun setAdminMode() {
            this.role = "admin"
        }

        fun setUserMode() {
            this.role = "user"
        }

        /**
         * Reports a leave only for specific code and role pairs. With role "user", codes 0 and 2
         * give onMeetingEnded. With role "admin", codes 0 and 6 give onMeetingEndedByHost.
         * Example: role "admin" with code 2 notifies nothing, and any other role string never
         * notifies.
         */
        override fun onMeetingLeaveComplete(ret: Long) {
            if (role == "user") {
                // leave reasons that end the meeting for an attendee
                when (ret.toInt()) {
                    0, 2 -> {
                        callback?.onMeetingEnded()
                        if (wiseSDKPreferenceStorage.isEnableEventBus())
                            EventBus.getDefault().post(ZoomEvent(ZoomMeetingStatus.MEETING_ENDED, "Meeting ended"))
                    }
                }
            }

            if (role == "admin") {
                // leave reasons that end the meeting for the host
                when (ret.toInt()) {
                    0, 6 -> {
                        callback?.onMeetingEndedByHost()
                        if (wiseSDKPreferenceStorage.isEnableEventBus())
                            // The meeting number is used as the event's message text and may be
                            // null.
                            EventBus.getDefault().post(ZoomEvent(ZoomMeetingStatus.MEETING_ENDED_BY_HOST, meetingNo))
                    }
                }
            }
        }

        /**
         * This and the following overrides receive SDK events that the helper does not act on.
         */
        override fun onMeetingFail(errorCode: Int, internalErrorCode: Int) {
        }

        override fun onActiveVideoUserChanged(userId: Long) {
        }

        override fun onSpotlightVideoChanged(userList: List<Long>?) {
        }

        override fun onSpotlightVideoChanged(enabled: Boolean) {
        }

        override fun onMyAudioSourceTypeChanged(type: Int) {
        }

        override fun onUserVideoStatusChanged(userId: Long, status: InMeetingServiceListener.VideoStatus?) {
        }

        override fun onLowOrRaiseHandStatusChanged(userId: Long, isRaiseHand: Boolean) {
        }

        override fun onMeetingLockStatus(isLock: Boolean) {
        }

        override fun onUserAudioStatusChanged(userId: Long, status: InMeetingServiceListener.AudioStatus?) {
        }

        override fun onHostAskUnMute(userId: Long) {
        }

        override fun onHostAskStartVideo(userId: Long) {
        }

        override fun onUserAudioTypeChanged(userId: Long) {
        }

        override fun onMeetingCoHostChanged(userId: Long) {
        }

        override fun onMicrophoneStatusError(error: InMeetingAudioController.MobileRTCMicrophoneError?) {
        }

        override fun onUserNetworkQualityChanged(userId: Long) {
        }

        override fun onHostVideoOrderUpdated(orderList: MutableList<Long>?) {
        }

        override fun onFollowHostVideoOrderChanged(follow: Boolean) {
        }

        override fun onMeetingActiveVideo(userId: Long) {
        }

        override fun onSinkAllowAttendeeChatNotification(privilege: Int) {
        }

        override fun onSinkPanelistChatPrivilegeChanged(privilege: InMeetingChatController.MobileRTCWebinarPanelistChatPrivilege?) {
        }

        override fun onSinkAttendeeChatPriviledgeChanged(privilege: Int) {
        }

        override fun onActiveSpeakerVideoUserChanged(userId: Long) {
        }

        override fun onSilentModeChanged(inSilentMode: Boolean) {
        }

        override fun onSinkMeetingVideoQualityChanged(quality: VideoQuality?, userId: Long) {
        }

        override fun onFreeMeetingReminder(originalHost: Boolean, canUpgrade: Boolean, firstGift: Boolean) {
        }

        override fun onMeetingNeedCloseOtherMeeting(handler: InMeetingEventHandler?) {
        }

        override fun onRecordingStatus(status: InMeetingServiceListener.RecordingStatus?) {
        }

        override fun onLocalRecordingStatus(userId: Long, status: InMeetingServiceListener.RecordingStatus?) {
        }

        /**
         * When a password is demanded, it leaves the current meeting instead of prompting. The
         * callback fires in every case, including when only a display name is needed.
         */
        override fun onMeetingNeedPasswordOrDisplayName(needPassword: Boolean, needDisplayName: Boolean, handler: InMeetingEventHandler?) {
            if (needPassword) ZoomSDK.getInstance().meetingService.leaveCurrentMeeting(true)
            callback?.onMeetingNeedPasswordOrDisplayName()
        }

        override fun onWebinarNeedRegister(registerUrl: String?) {
        }

        override fun onJoinWebinarNeedUserNameAndEmail(handler: InMeetingEventHandler?) {
        }

        override fun onChatMessageReceived(message: InMeetingChatMessage?) {
        }

        override fun onChatMsgDeleteNotification(messageId: String?, deleteType: ChatMessageDeleteType?) {
        }

        override fun onUserNameChanged(userId: Long, name: String?) {
        }

        override fun onFreeMeetingNeedToUpgrade(type: FreeMeetingNeedUpgradeType?, url: String?) {
        }

        override fun onFreeMeetingUpgradeToGiftFreeTrialStart() {
        }

        override fun onFreeMeetingUpgradeToGiftFreeTrialStop() {
        }

        override fun onClosedCaptionReceived(message: String?, senderId: Long) {
        }

        override fun onRequestLocalRecordingPrivilegeChanged(status: LocalRecordingRequestPrivilegeStatus?) {
        }

        override fun onLocalRecordingPrivilegeRequested(handler: IRequestLocalRecordingPrivilegeHandler?) {
        }

        override fun onShareMeetingChatStatusChanged(start: Boolean) {
        }

        override fun onMeetingHostChanged(userId: Long) {
        }

        override fun onMeetingCoHostChange(userId: Long, isCoHost: Boolean) {
        }

        override fun onMeetingUserLeave(userList: MutableList<Long>?) {
        }

        override fun onMeetingUserJoin(userList: MutableList<Long>?) {
        }

        override fun onInvalidReclaimHostkey() {
        }

        override fun onPermissionRequested(permissions: Array<out String>?) {
        }

        override fun onAllowParticipantsStartVideoNotification(allow: Boolean) {
        }

        override fun onAllowParticipantsShareWhiteBoardNotification(allow: Boolean) {
        }

        override fun onLocalVideoOrderUpdated(orderList: MutableList<Long>?) {
        }

        override fun onFreeMeetingUpgradeToProMeeting() {
        }

        override fun onSuspendParticipantsActivities() {
        }

        override fun onAllowParticipantsRenameNotification(allow: Boolean) {
        }

        override fun onAllowParticipantsUnmuteSelfNotification(allow: Boolean) {
        }

        override fun onUserNamesChanged(userList: MutableList<Long>?) {
        }

        override fun onAllHandsLowered() {
        }

        override fun onInMeetingUserAvatarPathUpdated(userId: Long) {
        }

        override fun onMeetingUserUpdated(userId: Long) {
        }

    }

    /**
     * Stores the live-class flag, initializes the SDK if needed, then joins as an attendee.
     * Whether the SDK was just initialized or already ready, the custom meeting activity is set as
     * the meeting UI before the join.
     */
    fun joinLiveClass(context: Context?, data: JoinLiveClassResponse, isLive: Boolean?, callback: MeetingCallback) {
        joinState = 0
        // A null isLive is stored as false.
        wiseSDKPreferenceStorage.setLiveClass(isLive == true)
        initializeSdk(context, callback, object : SdkInitCallback {
            override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int) {
                // On failure nothing is joined, and the message passed on is the fixed text from
                // buildErrorMessage.
                if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
                    callback.onSdkInitializationError(buildErrorMessage(errorCode, internalErrorCode), errorCode, internalErrorCode)
                    Log.d("WiseSDK", "Zoom SDK initialization error errorCode:$errorCode internalErrorCode: $internalErrorCode")
                } else {
                    zoomSdk.zoomUIService.setNewMeetingUI(WiseMeetingActivity::class.java)
                    joinMeeting(
                        context, data.displayName, data.meetingId,
                        data.meetingPassword, data.participantId, data.registrantToken, callback = callback
                    )
                }
            }

            // An expired auth identity ends the attempt with onJwtTokenError and no join.
            override fun onZoomAuthIdentityExpired() {
                callback.onJwtTokenError()
            }

            override fun onSdkInitialized() {
                zoomSdk.zoomUIService.setNewMeetingUI(WiseMeetingActivity::class.java)
                joinMeeting(
                    context, data.displayName, data.meetingId,
                    data.meetingPassword, data.participantId, data.registrantToken, callback = callback
                )
            }
        })
    }

    /**
     * Hosts a meeting through the same initialization path as joinLiveClass, but starts it with
     * startLiveMeeting and stores no live-class flag.
     */
    fun goLive(context: Context?, data: GoLiveResponse, userName: String?, displayName: String? = null, callback: MeetingCallback) {
        joinState = 0
        initializeSdk(context, callback, object : SdkInitCallback {
            override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int) {
                if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
                    callback.onSdkInitializationError(buildErrorMessage(errorCode, internalErrorCode), errorCode, internalErrorCode)
                    Log.d("WiseSDK", "Zoom SDK initialization error errorCode:$errorCode internalErrorCode: $internalErrorCode")
                } else {
                    zoomSdk.zoomUIService.setNewMeetingUI(WiseMeetingActivity::class.java)
                    startLiveMeeting(
                        context, data, userName, displayName, callback = callback
                    )
                }
            }

            override fun onZoomAuthIdentityExpired() {
                callback.onJwtTokenError()
            }

            override fun onSdkInitialized() {
                zoomSdk.zoomUIService.setNewMeetingUI(WiseMeetingActivity::class.java)
                startLiveMeeting(
                    context, data, userName, displayName, callback = callback
                )
            }
        })
    }

    /**
     * Scans every in-meeting user and returns true on the first whose customer key equals the
     * given key. An empty user list gives false.
     */
    private fun findCustomerInMeeting(customerKey: String?): Boolean {
        val service = ZoomSDK.getInstance().inMeetingService
        service.inMeetingUserList.forEach { id ->
            val userInfo = service.getUserInfoById(id)
            if (userInfo.customerKey == customerKey) {
                return true
            }
        }
        return false
    }

    /**
     * Replaces any earlier waiting-room listener with a new one, so only one is active. A waiting
     * user is admitted when their customer key starts with participantIdPrefix and no in-meeting
     * user already has the same key. Example: with prefix "p-" and key "p-7", the user is admitted
     * unless another "p-7" is already inside, so a duplicate key stays in the waiting room.
     */
    private fun registerWaitingRoomListener() {
        ZoomSDK.getInstance().inMeetingService.let { service ->
            val waitingRoomController = service.inMeetingWaitingRoomController
            waitingRoomListener?.let { waitingRoomController.removeListener(it) }
            waitingRoomListener = object : InMeetingWaitingRoomController.InMeetingWaitingRoomListener {
                override fun onWatingRoomUserJoin(userId: Long) {
                    val user = service.getUserInfoById(userId)
                    val customerKey = user?.customerKey
                    // A null prefix skips admission entirely; a null customer key fails the
                    // startsWith check.
                    participantIdPrefix?.let {
                        if (customerKey?.startsWith(it) == true) {
                            if (!findCustomerInMeeting(customerKey)) {
                                service.inMeetingWaitingRoomController.admitToMeeting(userId)
                            }
                        }
                    }
                }

                override fun onWatingRoomUserLeft(userId: Long) {
                }

                override fun onWaitingRoomUserNameChanged(userId: Long, userName: String?) {
                }

                override fun onWaitingRoomPresetVideoStatusChanged(videoOn: Boolean) {
                }

                override fun onWaitingRoomPresetAudioStatusChanged(audioOn: Boolean) {
                }

                override fun onCustomWaitingRoomDataUpdated(
                    data: InMeetingWaitingRoomController.CustomWaitingRoomData?,
                    handler: InMeetingWaitingRoomController.IWaitingRoomDataDownloadHandler?
                ) {
                }
            }
            waitingRoomListener?.let { waitingRoomController.addListener(it) }

        }
    }

    /**
     * Uses the stored title resource when its id is positive, otherwise the default title string.
     * One stored icon id fills all three icon slots, and the text always uses the default
     * resource.
     */
    private fun applyNotificationSettings() {
        CustomizedNotificationData().let { data ->
            data.contentTitleId =
                if (wiseSDKPreferenceStorage.getNotificationTitleResId() > 0) wiseSDKPreferenceStorage.getNotificationTitleResId() else R.string.notification_title
            data.contentTextId = R.string.notification_context
            data.largeIconId = wiseSDKPreferenceStorage.getLensNotificationIconResId()
            data.smallIconId = wiseSDKPreferenceStorage.getLensNotificationIconResId()
            data.smallIconForLorLaterId = wiseSDKPreferenceStorage.getLensNotificationIconResId()
            zoomSdk.meetingSettingsHelper.setCustomizedNotificationData(data, null)
        }
    }

    private fun applyGalleryView() {
        // The stored gallery-view flag goes straight into the SDK settings; createMeetingOptions
        // reads the same flag for attendee joins.
        zoomSdk.meetingSettingsHelper.isGalleryVideoViewDisabled = wiseSDKPreferenceStorage.isGalleryViewDisabled()
    }

    private fun applyInviteUrlVisibility(hide: Boolean) {
        zoomSdk.zoomUIService.hideMeetingInviteUrl(hide)
    }

    /**
     * Only when microphone permission is already granted does it turn on automatic VoIP connection
     * with the microphone muted at join. A null context or a missing permission leaves both
     * settings as they were.
     */
    private fun applyAudioSettings(context: Context?) {
        context?.let {
            if (ContextCompat.checkSelfPermission(it, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                zoomSdk.meetingSettingsHelper.isAutoConnectVoIPWhenJoinMeeting = true
                zoomSdk.meetingSettingsHelper.isMuteMyMicrophoneWhenJoinMeeting = true
            }
        }
    }

    /**
     * Bridges the SDK's callback-based initialization into a suspend call that returns 0 on
     * success and 1 on an init error or an expired identity.
     */
    private suspend fun initSdkSuspend(context: Context, params: ZoomSDKInitParams): Int = suspendCancellableCoroutine { continuation ->
        zoomSdk.initialize(context, object : SdkInitCallback {
            override fun onSdkInitialized() {
                Log.d("WiseSDK", "Zoom SDK initialized successfully!")
                continuation.resume(0)
            }

            override fun onZoomAuthIdentityExpired() {
                try {
                    // Guarded by isActive and wrapped in a try because this callback can arrive
                    // after the continuation was already resumed, and resuming twice throws.
                    if (continuation.isActive) continuation.resume(1)
                } catch (_: Exception) {
                }
            }

            override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int) {
                if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
                    Log.d("WiseSDK", "Zoom SDK initialization error errorCode:$errorCode internalErrorCode: $internalErrorCode")
                    continuation.resume(1)
                } else {
                    Log.d("WiseSDK", "Zoom SDK initialized successfully!")
                    continuation.resume(0)
                }
            }

        }, params)
    }

    /**
     * The version is logged when the method is called, but initialization runs only when the flow
     * is collected. An SDK that is already initialized emits 0. A blank token calls
     * onJwtTokenError on the current callback and completes with no value. A failed init throws
     * SdkInitException to the collector, and success emits 0.
     */
    fun preInitSDK(context: Context): Flow<Int> {
        Log.i("WiseSDK", "Zoom SDK version: ${zoomSdk.getVersion(context)}")
        return flow {
            if (zoomSdk.isInitialized) {
                emit(0)
                return@flow
            }

            Log.d("WiseSDK", "Initialising zoom SDK ...")
            if (wiseSDKPreferenceStorage.getJwtToken().isNullOrBlank()) {
                // Uses the shared callback field, which may be null if no join has run yet.
                callback?.onJwtTokenError()
                Log.d("WiseSDK", "JWT Token error. Aborting initialisation!")
                return@flow
            }
            val params = ZoomSDKInitParams()
            params.domain = "zoom.us"
            params.enableLog = true
            params.jwtToken = wiseSDKPreferenceStorage.getJwtToken()
            initSdkSuspend(context, params).let { res ->
                if (res == 1) {
                    throw SdkInitException()
                } else {
                    emit(res)
                }
            }
        }
    }

    /**
     * Logs the codes but returns the same message for every code pair.
     */
    private fun buildErrorMessage(errorCode: Int, internalErrorCode: Int): String {
        Log.d("WiseSDK", "Get error message errorCode:$errorCode internalErrorCode:$internalErrorCode")
        return "Some connectivity issue while initializing. Please try again!"
    }

    /**
     * Only the invite option is suppressed for hosted meetings; view and phone options stay at
     * their defaults, unlike createMeetingOptions.
     */
    private fun createLiveJoinOptions(canRecordMeeting: Boolean): JoinMeetingOptions {
        val options = JoinMeetingOptions()
        options.no_invite = true
        return options
    }

    /**
     * Used for attendee joins: it hides invites and turns off dial-in and dial-out by phone.
     */
    private fun createMeetingOptions(): JoinMeetingOptions {
        val options = JoinMeetingOptions()
        options.no_invite = true
        // view option bit flags; one more flag is set when gallery view is disabled
        options.meeting_views_options =
            if (wiseSDKPreferenceStorage.isGalleryViewDisabled()) 104 else 96
        options.no_dial_in_via_phone = true
        options.no_dial_out_to_phone = true
        return options
    }

    /**
     * Records the join start time, then applies audio, notification, invite URL and gallery
     * settings and disables picture-in-picture. Both join paths call it before issuing their join
     * request.
     */
    private fun prepareMeeting(context: Context?, hideInviteUrl: Boolean) {
        wiseSDKPreferenceStorage.setJoinMeetingStartTime(System.currentTimeMillis())
        applyAudioSettings(context)
        applyNotificationSettings()
        applyInviteUrlVisibility(hideInviteUrl)
        applyGalleryView()
        zoomSdk.zoomUIService.disablePIPMode(true)
    }

    /**
     * Joins as an attendee. The participant id goes in as the customer key, the value the host's
     * waiting-room listener matches by prefix. The registrant token is applied only when non-null.
     * The join is issued before the callback field and listeners are replaced.
     */
    private fun joinMeeting(
        context: Context?, displayName: String?, meetingNumber: String?,
        password: String?, participantId: String?, registrantToken: String?, callback: MeetingCallback?
    ) {
        prepareMeeting(context, true)
        val meetingService = zoomSdk.meetingService
        val meetingSetting = ZoomSDK.getInstance().inMeetingService
        val opts = createMeetingOptions()
        opts.customer_key = participantId

        val params = JoinMeetingParams()
        params.displayName = displayName
        params.meetingNo = meetingNumber
        params.password = password
        if (registrantToken != null) {
            params.webinarToken = registrantToken
        }
        meetingService.joinMeetingWithParams(context, params, opts)
        // The qualified this is needed because the parameter named callback shadows the field.
        this@MeetingHelper.callback = callback
        // Removing before adding keeps the shared status listener registered exactly once even
        // after repeated joins.
        meetingService.removeListener(meetingServiceListener)
        meetingService.addListener(meetingServiceListener)
        meetingListener?.let { listener -> meetingSetting.removeListener(listener) }
        // Attendee joins start in the "user" role, so only leave codes 0 and 2 are reported until
        // setAdminRole changes it.
        meetingListener = InMeetingListener(meetingNumber, callback, "user")
        meetingListener?.let { listener -> meetingSetting.addListener(listener) }
    }

    companion object

    /**
     * When the SDK is already initialized, the listener's onSdkInitialized runs synchronously and
     * the callback field is left unchanged. Otherwise it stores the callback and, when the token
     * is blank, reports onJwtTokenError and returns without calling the listener, so no join
     * follows. With a token, it starts initialization and the result arrives on the listener.
     */
    private fun initializeSdk(context: Context?, callback: MeetingCallback?, listener: SdkInitCallback) {
        if (!zoomSdk.isInitialized) {
            this.callback = callback
            if (wiseSDKPreferenceStorage.getJwtToken().isNullOrBlank()) {
                callback?.onJwtTokenError()
                Log.d("WiseSDK", "JWT token is blank. Can't start the meeting!")
                return
            }
            val params = ZoomSDKInitParams()
            params.domain = "zoom.us"
            params.enableLog = true
            params.jwtToken = wiseSDKPreferenceStorage.getJwtToken()
            zoomSdk.initialize(context, listener, params)
        } else {
            listener.onSdkInitialized()
        }
    }

    /**
     * Does nothing when the SDK has no meeting service.
     */
    fun returnToMeeting(context: Context?) {
        val meetingService = zoomSdk.meetingService
        meetingService?.returnToMeeting(context)
    }

    fun setState(state: Int) {
        joinState = state
    }

    fun resetState() {
        joinState = 1
    }

    /**
     * Counts in-meeting, connecting, waiting-room, reconnecting and waiting-for-host statuses as
     * active. Any other status, or a null meeting service, gives false.
     */
    fun isMeetingActive(): Boolean {
        val meetingService = zoomSdk.meetingService
        meetingService?.let {
            when (it.meetingStatus) {
                MeetingStatus.MEETING_STATUS_INMEETING,
                MeetingStatus.MEETING_STATUS_CONNECTING,
                MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM,
                MeetingStatus.MEETING_STATUS_RECONNECTING,
                MeetingStatus.MEETING_STATUS_WAITINGFORHOST -> {
                    return true
                }

                else -> {
                    return false
                }
            }
        }
        return false
    }

    /**
     * Starts a hosted meeting without a login, using the access token from the GoLiveResponse. The
     * invite URL stays visible here, whereas joinMeeting hides it.
     */
    private fun startLiveMeeting(
        context: Context?, goLiveResponse: GoLiveResponse, userName: String?, displayName: String?, callback: MeetingCallback?
    ) {
        prepareMeeting(context, hideInviteUrl = false)
        val meetingService = zoomSdk.meetingService
        val meetingSetting = ZoomSDK.getInstance().inMeetingService
        val opts = createLiveJoinOptions(goLiveResponse.canRecordMeeting == true)
        val params = JoinMeetingParam4WithoutLogin()
        params.displayName = displayName
        params.meetingNo = goLiveResponse.meetingId
        params.userType = 0
        params.zoomAccessToken = goLiveResponse.zakToken
        // Set before the join and before the waiting-room listener is registered, so the listener
        // matches against the current response's prefix.
        participantIdPrefix = goLiveResponse.participantIdPrefix
        meetingService.joinMeetingWithParams(context, params, opts)
        // The waiting-room listener is replaced on every goLive call.
        registerWaitingRoomListener()
        this.callback = callback
        meetingService.removeListener(meetingServiceListener)
        meetingService.addListener(meetingServiceListener)
        meetingListener?.let { listener -> meetingSetting.removeListener(listener) }
        // Hosted meetings start in the "admin" role, so leave codes 0 and 6 are reported as ended
        // by host.
        meetingListener = InMeetingListener(goLiveResponse.meetingId, callback, "admin")
        meetingListener?.let { listener -> meetingSetting.addListener(listener) }
    }

    /**
     * Changes only the role of the current in-meeting listener; it does nothing before the first
     * join, and the next join resets the role.
     */
    fun setAdminRole() {
        meetingListener?.setAdminMode()
    }

    fun setUserRole() {
        meetingListener?.setUserMode()
    }

    /**
     * Can be called at any time and overrides the per-join setting that prepareMeeting applied.
     */
    fun hideInviteUrl() {
        applyInviteUrlVisibility(true)
    }

    fun showInviteUrl() {
        applyInviteUrlVisibility(false)
    }
}

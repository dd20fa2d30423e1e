/*
 * Runs a Zoom meeting screen alongside a web page shown in a bottom sheet, and keeps the two in
 * step in both directions. Zoom SDK callbacks for meeting status, joins, leaves, audio, video,
 * host and co-host changes, sharing and reactions become named events. Those events are serialized
 * with Gson and pushed into the page through JavaScript publishEvent calls, many of them only when
 * the local user is host. Messages from the page arrive through WebViewBridge as action and data
 * pairs and are dispatched on the UI thread to handlers that mute, promote, remove or look up
 * users. Chat from a host or co-host is read as text commands that drive the local user's audio,
 * video and screen sharing, and listeners are registered in onCreate and removed in onDestroy.
 */
package com.jaldevex.sdk.meeting

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.work.WorkManager
import meeting.AttentivenessViewModel
import app.download.ZoomEventViewModel
import app.web.MessageParser
import app.web.WebViewBridge
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.jaldevex.sdk.R
import com.jaldevex.sdk.core.WiseSDK
import com.jaldevex.sdk.data.AttentivenessRequest
import com.jaldevex.sdk.data.CoHostUser
import com.jaldevex.sdk.data.EmojiEvent
import com.jaldevex.sdk.data.ExternalUrl
import com.jaldevex.sdk.data.MeetingDetails
import com.jaldevex.sdk.data.MeetingEvent
import com.jaldevex.sdk.data.MeetingFeedbackEvent
import com.jaldevex.sdk.data.ScreenSharingEvent
import com.jaldevex.sdk.data.ZoomEvent
import com.jaldevex.sdk.data.ZoomMeetingStatus
import com.jaldevex.sdk.data.ZoomUserDetails
import com.jaldevex.sdk.webview.BottomSheetWebView
import com.jaldevex.sdk.worker.LensApiWorkerInitializer
import app.prefs.LensSession
import app.prefs.MeetingUtils
import app.prefs.SdkPreferences
import app.prefs.UiUtils
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import us.zoom.sdk.ChatMessageDeleteType
import us.zoom.sdk.FreeMeetingNeedUpgradeType
import us.zoom.sdk.IEmojiReactionControllerEvent
import us.zoom.sdk.IRequestLocalRecordingPrivilegeHandler
import us.zoom.sdk.InMeetingAudioController
import us.zoom.sdk.InMeetingChatController
import us.zoom.sdk.InMeetingChatMessage
import us.zoom.sdk.InMeetingEventHandler
import us.zoom.sdk.InMeetingService
import us.zoom.sdk.InMeetingServiceListener
import us.zoom.sdk.InMeetingShareController
import us.zoom.sdk.InMeetingUserInfo
import us.zoom.sdk.LocalRecordingRequestPrivilegeStatus
import us.zoom.sdk.MeetingParameter
import us.zoom.sdk.MeetingServiceListener
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.MobileRTCEmojiFeedbackType
import us.zoom.sdk.NewMeetingActivity
import us.zoom.sdk.SDKEmojiReactionType
import us.zoom.sdk.ShareSettingType
import us.zoom.sdk.SharingStatus
import us.zoom.sdk.SimpleZoomUIDelegate
import us.zoom.sdk.VideoQuality
import us.zoom.sdk.ZoomSDK

class WiseMeetingActivity : NewMeetingActivity(), InMeetingServiceListener,
    InMeetingShareController.InMeetingShareListener, WebViewBridge.WebViewListener,
    IEmojiReactionControllerEvent {
    /**
     * Store read for the user id, display name, auth token, web app config and lens switch; this
     * activity writes the Zoom user id and the last meeting id and password back into it.
     */
    private var lensSession: LensSession = SdkPreferences(this)
    private lateinit var lensWindowBottomSheet: BottomSheetWebView
    private lateinit var inMeetingShareController: InMeetingShareController
    private lateinit var mInMeetingService: InMeetingService

    private lateinit var btnLens: ImageView
    /**
     * Set true in onResume and false in onPause; updateLensDialogVisibility ignores page requests
     * while this is false.
     */
    private var resumed = false
    /**
     * True when the page sent meetingStarted before it had finished loading; the page-load
     * listener in loadLensUrl then replays the start events and clears it.
     */
    private var lensLoaded = false
    private var meetingId: String? = null
    private var meetingPassword: String? = null
    private var workManager: WorkManager? = null
    private val zoomEventViewModelHolder by viewModels<ZoomEventViewModel>()
    private val attentivenessViewModelHolder by viewModels<AttentivenessViewModel>()

    private val mZoomSDK: ZoomSDK = ZoomSDK.getInstance()
    /**
     * Set when a host chat asks for screen sharing; both overlay paths start sharing only while
     * this is true.
     */
    private var screenShareRequested = false
    /**
     * Becomes true only if the finger is still down 600 ms after ACTION_DOWN; only then does
     * ACTION_MOVE reposition the lens button.
     */
    private var lensDragging = false
    private var longPressPending = false
    private lateinit var mGestureDetector: GestureDetector
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Consent result from the screen capture prompt, kept until startShareScreenSession uses and
     * clears it; non-null means the prompt is not shown again.
     */
    private var projectionIntent: Intent? = null
    /**
     * Reacts to meeting status: on entering the meeting it sets up the lens page and registers for
     * emoji reactions; on failure or unknown status it only shows a toast.
     */
    private var meetingServiceListener = object : MeetingServiceListener {
        override fun onMeetingParameterNotification(p0: MeetingParameter?) {

        }

        override fun onMeetingStatusChanged(meetingStatus: MeetingStatus, errorCode: Int, internalErrorCode: Int) {
            when (meetingStatus) {
                MeetingStatus.MEETING_STATUS_INMEETING -> {
                    // Limits attendee chat to the host before the lens is set up.
                    ZoomSDK.getInstance().inMeetingService.inMeetingChatController.changeAttendeeChatPriviledge(
                        InMeetingChatController.MobileRTCMeetingChatPriviledge.Host_Only
                    )
                    initLensIfAllowed()
                    mInMeetingService.emojiReactionController.setEvent(this@WiseMeetingActivity)
                }
                MeetingStatus.MEETING_STATUS_FAILED -> {
                    Toast.makeText(
                        this@WiseMeetingActivity,
                        R.string.meeting_connecting_failed,
                        Toast.LENGTH_LONG
                    ).show()
                }
                MeetingStatus.MEETING_STATUS_UNKNOWN -> {
                    Toast.makeText(
                        this@WiseMeetingActivity,
                        R.string.meeting_connecting_failed_unknown,
                        Toast.LENGTH_LONG
                    ).show()
                }
                else -> {
                }
            }
        }
    }

    // Escapes the text so it can be embedded in a single-quoted JavaScript string
    private fun String.escapeForJsString(): String {
        // Backslashes are doubled before quotes are escaped; the other order would double the
        // backslash added for each quote. Example: a'b becomes a\'b, and a\b becomes a\\b.
        return replace("\\", "\\\\").replace("'", "\\'")
    }

    /**
     * Serializes data with HTML escaping off, so characters such as < and = stay literal, and
     * passes the JSON as a quoted string to the page's publishEvent. Example: HOST_CHANGED with
     * data "42" runs publishEvent('HOST_CHANGED', '"42"'), so the page must parse the second
     * argument itself.
     */
    private fun sendEventToWebLater(event: String, data: Any, context: WiseMeetingActivity) {
        UiUtils.logMessage("Publishing Event: $event, ${GsonBuilder().disableHtmlEscaping().create().toJson(data)}")
        context.lensWindowBottomSheet.evaluateJavascript(
            "javascript:publishEvent('$event', '${GsonBuilder().disableHtmlEscaping().create().toJson(data).escapeForJsString()}')",
        )
    }

    /**
     * Drops the event when the bottom sheet has not been created yet, which is the case until
     * initLensWindow runs. Otherwise it posts the send to the main thread after 200 ms when
     * handlerRequired is true and after 100 ms when it is false.
     */
    private fun scheduleEvent(event: String, data: Any, handlerRequired: Boolean) {
        if (!this::lensWindowBottomSheet.isInitialized) return

        val context = this@WiseMeetingActivity
        Handler(Looper.getMainLooper()).postDelayed({
            sendEventToWebLater(event, data, context)
        }, if (handlerRequired) 200L else 100L)
    }

    /**
     * Works like scheduleEvent but calls the page's updateSelfZoomUserData with the JSON instead
     * of publishEvent, always after 100 ms.
     */
    private fun scheduleSelfUserUpdate(zoomUserDetails: Any) {
        if (!this::lensWindowBottomSheet.isInitialized) return

        Handler(Looper.getMainLooper()).postDelayed({
            UiUtils.logMessage(
                "Publishing Event: updateSelfZoomUserData, ${GsonBuilder().disableHtmlEscaping().create().toJson(zoomUserDetails)}}",
            )
            lensWindowBottomSheet.evaluateJavascript(
                "javascript:updateSelfZoomUserData('${
                    GsonBuilder().disableHtmlEscaping().create().toJson(zoomUserDetails).escapeForJsString()
                }')",
            )
        }, 100L)
    }

    /**
     * Detaches this activity from the share controller, the meeting service and the in-meeting
     * service. The isInitialized checks matter because initMeetingServices calls this before the
     * lateinit fields are first assigned. Any exception is swallowed so teardown keeps going.
     */
    private fun removeListeners() {
        try {
            if (this::inMeetingShareController.isInitialized) {
                inMeetingShareController.removeListener(this)
            }
            mZoomSDK.meetingService.removeListener(meetingServiceListener)
            if (this::mInMeetingService.isInitialized) {
                mInMeetingService.removeListener(this)
            }
            if (this::inMeetingShareController.isInitialized) {
                inMeetingShareController.removeListener(this)
            }
        } catch (e: Exception) {

        }

    }

    /**
     * The page sends a ZoomUserDetails JSON whose userId is a string; it is converted with toLong
     * before revoking co-host. A null body or a null userId does nothing.
     */
    private fun handleRevokeCohost(rawData: String?) {
        rawData?.let {
            Gson().fromJson(it, ZoomUserDetails::class.java)?.let { user ->
                user.userId?.let { userId ->
                    mZoomSDK.inMeetingService?.revokeCohost(userId.toLong())
                }
            }
        }
    }

    /**
     * Builds the page's user record and tolerates a null receiver: every field is then null except
     * userId, which becomes the text "null". Audio is coded 1 when muted and 2 otherwise,
     * including when status is missing. isInterpreter is read from the meeting's interpretation
     * controller rather than from this user record.
     */
    private fun InMeetingUserInfo?.toUserDetails(): ZoomUserDetails {
        return ZoomUserDetails(
            userId = this?.userId.toString(),
            customerKey = this?.customerKey,
            userName = this?.userName,
            isHost = isHost(this?.userId),
            audioStatus = if (this?.audioStatus?.isMuted == true) 1 else 2,
            isPurePhoneUser = this?.isPureCallInUser,
            isVideoOn = this?.videoStatus?.isSending,
            isH323User = this?.isH323User,
            isInterpreter = mZoomSDK.inMeetingService?.inMeetingInterpretationController?.isInterpreter,
            isRaisingHand = (this as? InMeetingUserInfo)?.isRaisedHand,
            isTalking = this?.audioStatus?.isTalking,
        )
    }


    /**
     * Same parsing as handleRevokeCohost, then removes that user from the meeting.
     */
    private fun handleRemoveUser(rawData: String?) {
        rawData?.let {
            Gson().fromJson(it, ZoomUserDetails::class.java)?.let { user ->
                user.userId?.let { userId ->
                    mZoomSDK.inMeetingService?.removeUser(userId.toLong())
                }
            }
        }
    }

    /**
     * Registered as a field so it exists before the activity starts, as the Activity Result API
     * requires. On consent it keeps the intent and moves on to the overlay check; on refusal it
     * shows a toast and leaves the meeting.
     */
    private val screenCaptureLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Save MediaProjection intent for future use
                projectionIntent = result.data
                checkOverlayThenShare()
            } else {
                Toast.makeText(
                    this,
                    R.string.permission_not_granted,
                    Toast.LENGTH_LONG,
                ).show()
                mZoomSDK.inMeetingService.leaveCurrentMeeting(true)
            }
        }

    /**
     * Runs whatever the result code is, because the overlay settings screen gives no useful
     * result; sharing starts only if a host request is still pending.
     */
    private val overlayPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Called after user returns from overlay settings
            if (screenShareRequested) {
                startShareScreenSession()
            }
        }

    /**
     * Does nothing until a capture intent exists. Without overlay permission it opens this app's
     * overlay settings page and lets overlayPermissionLauncher continue. With permission already
     * granted it starts sharing immediately.
     */
    @SuppressLint("NewApi")
    private fun checkOverlayThenShare() {
        if (projectionIntent == null) return

        if (!Settings.canDrawOverlays(this)) {
            // If overlay permission is not granted, redirect to settings
            overlayPermissionLauncher.launch(
                Intent(
                    "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:$packageName"),
                ),
            )
        } else if (screenShareRequested) {
            // Overlay permission already granted; proceed with share screen session
            startShareScreenSession()
        }
    }

    /**
     * Shows the system capture prompt when no intent is held. An intent is only held between
     * consent and the start of sharing, so each new share normally prompts again.
     */
    private fun startScreenShare() {
        if (projectionIntent == null) {
            val mediaProjectionManager: MediaProjectionManager =
                getSystemService(MediaProjectionManager::class.java)

            // Launch screen capture intent
            screenCaptureLauncher.launch(mediaProjectionManager.createScreenCaptureIntent())
        } else {
            // Projection intent already available
            checkOverlayThenShare()
        }
    }


    /**
     * Asks for one runtime permission through Dexter. A refusal shows a toast only for CAMERA, and
     * a grant does nothing further. When a rationale would be shown, the request continues with no
     * extra explanation.
     */
    private fun requestPermission(permission: String) {
        Dexter.withContext(this)
            .withPermission(permission)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(p0: PermissionGrantedResponse?) {}
                override fun onPermissionDenied(p0: PermissionDeniedResponse?) {
                    when (permission) {
                        Manifest.permission.CAMERA -> {
                            Toast.makeText(
                                this@WiseMeetingActivity,
                                R.string.permission_not_granted,
                                Toast.LENGTH_LONG,
                            ).show()
                        }
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    p0: PermissionRequest?,
                    p1: PermissionToken?,
                ) {
                    p1?.continuePermissionRequest()
                }
            }).check()
    }

    /**
     * height is a percentage given as text. Above 30 the sheet expands to full height, otherwise
     * it wraps its content. Example: "40" gives full height, and null is read as 0 and wraps.
     */
    private fun updateLensVisibility(height: String?) {
        val percentage = (height ?: "0").toInt()
        if (percentage > 30) {
            lensWindowBottomSheet.expandToFullHeight()
        } else {
            lensWindowBottomSheet.expandToWrapContent()
        }
    }

    /**
     * Stored as text, so a missing user info is saved as "null".
     */
    private fun updateSelfUserId() {
        lensSession.zoomUserId = mZoomSDK.inMeetingService.myUserInfo?.userId.toString()
    }

    /**
     * Reports whether the page loaded, together with the current meeting id, password, and the
     * session's user id and name.
     */
    private fun sendAttentivenessRequest(javaScriptLoaded: Boolean) {
        val zoomMeetingId = mZoomSDK.inMeetingService.currentMeetingID
        val zoomMeetingPassword = mZoomSDK.inMeetingService.meetingPassword
        val userId = lensSession.userId
        val userName = lensSession.meetingDisplayName

        attentivenessViewModelHolder.sendRequest(
            AttentivenessRequest(
                zoomMeetingId,
                zoomMeetingPassword,
                MeetingEvent(userId, userName, attentive = javaScriptLoaded)
            )
        )
    }

    /**
     * Toggles a target's audio. A muted user is not unmuted directly: they are sent a private chat
     * "Host unmuted you", which handleChatMessage on their device turns into unmuteSelfAudio. An
     * unmuted user is muted directly. Parse errors and unknown users are ignored.
     */
    private fun handleUpdateAudioStatus(rawData: String?) {
        rawData?.let {
            try {
                val zoomId = Gson().fromJson(it, ZoomUserDetails::class.java).userId
                getUserInfo(zoomId?.toLong())?.let { user ->
                    if (user.audioStatus?.isMuted == true) {
                        sendChatToUser("Host unmuted you", user.userId)
                    } else {
                        mZoomSDK.inMeetingService?.inMeetingAudioController?.muteAttendeeAudio(
                            true,
                            user.userId,
                        )
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Copies the url field of the page's JSON to the clipboard; this handles the copyToClipboard
     * action.
     */
    private fun openExternalUrl(rawData: String?) {
        rawData?.let {
            Gson().fromJson(it, ExternalUrl::class.java)?.let { externalUrl ->
                UiUtils.copyToClipboard(this@WiseMeetingActivity, externalUrl.url)
            }
        }
    }

    /**
     * Only a host's page is told, and the payload also says whether that user is now the host.
     */
    private fun sendCoHostChanged(userId: Long, isCoHost: Boolean) {
        if (isHost(getMyUserId())) {
            scheduleEvent(
                "COHOST_CHANGED",
                CoHostUser(userId = userId, isCohost = isCoHost, isHost = isHost(userId)),
                true
            )
        }
    }

    /**
     * Publishes only when the given user really is host when checked; the id is sent as a JSON
     * string.
     */
    private fun sendHostChanged(userId: Long) {
        if (isHost(userId)) {
            scheduleEvent("HOST_CHANGED", userId.toString(), true)
        }
    }

    /**
     * Note the field mapping: meetingNumber gets currentMeetingNumber and meetingUUID gets
     * currentMeetingID. hostZoomUserId is set only when the local user is host. A MEETING_STARTED
     * status is also reported through the view model, and the join end time stored, only when a
     * join start time above zero was recorded.
     */
    private fun sendMeetingStarted() {
        val url = mZoomSDK.inMeetingService.currentMeetingUrl
        val meetingId = mZoomSDK.inMeetingService.currentMeetingNumber
        val meetingPassword = mZoomSDK.inMeetingService.meetingPassword
        val meetingNumber = mZoomSDK.inMeetingService.currentMeetingID
        val host = if (isHost(getMyUserId())) {
            getMyUserId().toString()
        } else {
            null
        }
        scheduleEvent(
            "MEETING_STARTED",
            MeetingDetails(
                meetingNumber = meetingId,
                password = meetingPassword,
                meetingUUID = meetingNumber,
                joinUrl = url,
                hostZoomUserId = host
            ),
            true
        )

        if (lensSession.joinMeetingStartTime > 0) {
            lensSession.setJoinMeetingEndTime(System.currentTimeMillis())
            zoomEventViewModelHolder.sendMeetingStatus(
                ZoomEvent(
                    ZoomMeetingStatus.MEETING_STARTED,
                    "Meeting started successfully!",
                    zoomSdkVersion = mZoomSDK.getVersion(this@WiseMeetingActivity)
                ),
                workManager
            )
        }
    }

    /**
     * Built from session values rather than live meeting data, and sent with the shorter 100 ms
     * delay.
     */
    private fun sendMeetingEnded() {
        scheduleEvent(
            "MEETING_ENDED",
            ZoomUserDetails(
                userId = lensSession.zoomUserId,
                customerKey = lensSession.xWiseUuid,
                userName = lensSession.meetingDisplayName,
            ),
            false
        )
    }

    private fun sendParticipantsJoined(participants: List<ZoomUserDetails>) {
        scheduleEvent(
            "PARTICIPANT_JOINED",
            participants,
            true
        )
    }

    /**
     * A null list sends nothing; an empty list is still published.
     */
    private fun sendParticipantsLeft(userIds: List<Long>?) {
        userIds?.let {
            scheduleEvent(
                "PARTICIPANT_LEFT",
                userIds,
                true,
            )
        }
    }

    /**
     * Sends a private chat message to one user; a null id sends nothing.
     */
    private fun sendChatToUser(message: String, userId: Long?) {
        userId?.let {
            mZoomSDK.inMeetingService?.inMeetingChatController?.sendChatToUser(it, message)
        }
    }

    /**
     * Both self and host come from the same user info, so isHost reports whether the local user is
     * host.
     */
    private fun sendSelfData() {
        val self = mZoomSDK.inMeetingService.myUserInfo
        val host = mZoomSDK.inMeetingService.myUserInfo
        val selfDetails = ZoomUserDetails(
            userId = self?.userId?.toString(),
            customerKey = lensSession.xWiseUuid,
            userName = lensSession.meetingDisplayName,
            isHost = isHost(host?.userId),
        )
        scheduleEvent(
            "GET_SELF_DATA",
            selfDetails,
            false
        )
    }

    private fun sendSpeakingStatus(userIds: List<Long>) {
        scheduleEvent("SPEAKING_STATUS_UPDATED", userIds, true)
    }

    /**
     * Unlike the other handlers, data here is a bare numeric id rather than JSON. An unknown id
     * still publishes a record built from null, and a non-numeric id is ignored.
     */
    private fun handleGetUserById(rawData: String?) {
        rawData?.let {
            try {
                val user = it.toLong()
                val userInfo = mZoomSDK.inMeetingService.getUserInfoById(user)
                scheduleEvent("USER_BY_ID", userInfo.toUserDetails(), true)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Only a host's page is updated, and only for users the meeting service can resolve.
     */
    private fun sendUserUpdated(userId: Long?) {
        if (!isHost(getMyUserId())) return

        getUserInfo(userId)?.let { user ->
            scheduleEvent("USER_UPDATED", user.toUserDetails(), true)
        }
    }

    /**
     * Unresolved ids stay in the list as null entries, which toUserDetails turns into mostly empty
     * records.
     */
    private fun sendUserList() {
        val userList = mZoomSDK.inMeetingService?.inMeetingUserList?.map { user ->
            mZoomSDK.inMeetingService?.getUserInfoById(user)
        }
        userList?.let {
            scheduleEvent("USERS_UPDATED", it.map { user -> user.toUserDetails() }, true)
        }
    }

    /**
     * A null id returns null before the meeting service is asked.
     */
    private fun getUserInfo(userId: Long?): InMeetingUserInfo? {
        return mZoomSDK.inMeetingService?.getUserInfoById(userId ?: return null)
    }

    /**
     * Unlocks the button and shows the sheet unless the activity is finishing. btnLens must
     * already be set up by setupLensButton.
     */
    private fun restoreLensWindow() {
        unlockLensButton()
        if (!isFinishing) {
            if (!lensWindowBottomSheet.isShowing()) {
                lensWindowBottomSheet.show()
            }
        }
    }

    /**
     * Only acts while the SDK reports a meeting in progress.
     */
    private fun returnToMeetingIfInProgress() {
        val wiseSdk = WiseSDK.getInstance(this)
        if (wiseSdk.isMeetingInProgress()) {
            wiseSdk.returnToMeeting()
        }
    }

    /**
     * Starts the share screen session with the saved projection intent
     */
    private fun startShareScreenSession() {
        // Hides the annotation item in the share toolbar, then starts sharing. The intent is
        // cleared afterwards so the next request asks for consent again.
        hideAnnotationToolbar()
        inMeetingShareController.startShareScreenSession(projectionIntent)
        projectionIntent = null
    }

    /**
     * Creates the sheet once and keeps it across calls. Its WebViewBridge sends page messages back
     * to onMessageReceived, and the sheet starts at the "40" height, which is full height.
     */
    private fun initLensWindow() {
        if (!this::lensWindowBottomSheet.isInitialized) {
            lensWindowBottomSheet = BottomSheetWebView(this, WebViewBridge(this))
        }
        updateLensVisibility("40")
    }

    /**
     * Asks the given attendee to start video; parse errors are ignored.
     */
    private fun handleStartVideo(rawData: String?) {
        rawData?.let {
            try {
                Gson().fromJson(it, ZoomUserDetails::class.java).userId?.let { userId ->
                    mZoomSDK.inMeetingService?.inMeetingVideoController?.askAttendeeStartVideo(userId.toLong())
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Safe to call again: the view lookup and the icon load run once, while the gesture detector
     * and touch listener are replaced each time. The icon is drawn circle-cropped only when a
     * resource id above zero is configured.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupLensButton() {
        if (!this::btnLens.isInitialized) {
            btnLens = findViewById(R.id.btn_lens)
            lensSession.lensIconResId.takeIf { it > 0 }?.let {
                Glide.with(this@WiseMeetingActivity).load(it)
                    .apply(RequestOptions.circleCropTransform()).into(btnLens)
            }

        }

        // Only a confirmed single tap opens the sheet, and only while the button is unlocked;
        // lockLensButton lowers alpha to 0.5, which blocks the tap.
        mGestureDetector =
            GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // Detect if btnLens was clicked
                    if (btnLens.alpha == 1.0f) {
                        restoreLensWindow() // Show the dialog on a single tap
                    }
                    return true
                }
            })

        // Captured once at setup and used as the bounds for dragging.
        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels

        // Consumes every touch event, so the button has no separate click handling; taps are
        // recognised by mGestureDetector instead.
        btnLens.setOnTouchListener { v, event ->
            mGestureDetector.onTouchEvent(event)

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Handle touch down (used for detecting long press)
                    longPressPending = true
                    // Start a handler to detect long press
                    mainHandler.postDelayed({
                        // ACTION_UP clears longPressPending, so a finger lifted before 600 ms
                        // leaves dragging off when this runs.
                        lensDragging = longPressPending
                        if (lensDragging) {
                            vibrateDevice()
                        }
                    }, 600) // 600ms for long press
                }

                MotionEvent.ACTION_MOVE -> {
                    // Handle drag if lensDragging
                    if (lensDragging) {
                        // Places the button up and to the left of the finger by its own size. Each
                        // axis moves only while strictly inside the screen. Example: width 1080,
                        // button 120, rawX 500 gives newX 380, which is between 0 and 960, so it
                        // moves.
                        val newX = event.rawX - v.width
                        val newY = event.rawY - v.height
                        if (newX > 0 && newX < screenWidth - v.width) {
                            v.x = newX
                        }
                        if (newY > 0 && newY < screenHeight - v.height) {
                            v.y = newY
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    lensDragging = false
                    longPressPending = false
                }
            }
            true
        }
    }

    /**
     * Puts the annotation item back into the share toolbar after stopping.
     */
    private fun stopScreenShareIfSharing() {
        if (inMeetingShareController.isSharingScreen) {
            inMeetingShareController.stopShareScreen()
            showAnnotationToolbar()
        }
    }

    /**
     * Stops the given attendee's video; parse errors are ignored.
     */
    private fun handleStopVideo(rawData: String?) {
        rawData?.let {
            try {
                Gson().fromJson(it, ZoomUserDetails::class.java).userId?.let { userId ->
                    mZoomSDK.inMeetingService?.inMeetingVideoController?.stopAttendeeVideo(userId.toLong())
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Removes old listeners first so repeated calls do not register twice. It then binds the
     * services before adding listeners, and installs a UI delegate that shows the annotation item
     * whenever the user taps the share button before the default handling runs.
     */
    private fun initMeetingServices() {
        removeListeners()
        mInMeetingService = mZoomSDK.inMeetingService
        inMeetingShareController = mInMeetingService.inMeetingShareController
        mZoomSDK.meetingSettingsHelper.disableClearWebKitCache(true)
        mZoomSDK.meetingService.addListener(meetingServiceListener)
        mInMeetingService.emojiReactionController.setEvent(this)
        mInMeetingService.addListener(this)
        inMeetingShareController.addListener(this)
        mZoomSDK.zoomUIService.setZoomUIDelegate(object : SimpleZoomUIDelegate() {
            override fun onClickShareButton(): Boolean {
                showAnnotationToolbar()
                return super.onClickShareButton()
            }
        })
    }

    /**
     * A null id is never a co-host.
     */
    private fun isCoHost(userId: Long?): Boolean {
        val role =
            mZoomSDK.inMeetingService?.getUserInfoById(userId ?: return false)?.inMeetingUserRole
        return role == InMeetingUserInfo.InMeetingUserRole.USERROLE_COHOST
    }

    /**
     * Page requests to show or hide the sheet are ignored while the activity is not resumed.
     */
    private fun updateLensDialogVisibility(isVisible: Boolean) {
        if (resumed) {
            if (isVisible) {
                lensWindowBottomSheet.show()
            } else {
                lensWindowBottomSheet.hide()
            }
        }
    }

    private fun setLensIconVisibility(isVisible: Boolean) {
        btnLens.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Hosts and co-hosts see meeting info; everyone else has it hidden.
     */
    private fun updateMeetingInfoVisibility() {
        if (isHost(getMyUserId()) || isCoHost(getMyUserId())) {
            WiseSDK.getInstance(this@WiseMeetingActivity).showMeetingInfo()
        } else {
            WiseSDK.getInstance(this@WiseMeetingActivity).hideMeetingInfo()
        }
    }

    /**
     * Leaves only if the id named by the page equals the local user's id, compared as text, after
     * telling the user why.
     */
    private fun handleLeaveDuplicate(rawData: String?) {
        rawData?.let {
            val userId = Gson().fromJson(it, ZoomUserDetails::class.java).userId
            val self = mZoomSDK.inMeetingService.myUserInfo
            if (userId == self?.userId?.toString()) {
                Toast.makeText(
                    this,
                    R.string.toast_leave_meeting_duplicate_join,
                    Toast.LENGTH_LONG,
                ).show()
                mZoomSDK.inMeetingService.leaveCurrentMeeting(true)
            }
        }
    }

    /**
     * With audio not yet connected it connects VoIP audio instead of unmuting.
     */
    private fun unmuteSelfAudio() {
        mZoomSDK.inMeetingService.inMeetingAudioController.run {
            if (isAudioConnected) {
                muteMyAudio(false)
            } else {
                connectAudioWithVoIP()
            }
        }

        onPollEvent()
    }

    /**
     * Skips loading when the page is already loaded, and loads anyway if that check throws. After
     * a load it replays the start sequence only if the page asked for it too early.
     */
    private fun loadLensUrl() {
        try {
            if (lensWindowBottomSheet.isPageLoaded()) return
        } catch (e: Exception) {
        }
        val url = buildLensUrl()
        UiUtils.logMessage("Lens url: $url")
        lensWindowBottomSheet.loadUrl(url, object : BottomSheetWebView.PageLoadListener {
            override fun onPageLoaded() {
                if (lensLoaded) {
                    updateSelfUserId()
                    sendMeetingStarted()
                    scheduleAttentiveness(true)
                    lensLoaded = false
                }
            }
        })
    }

    /**
     * If video cannot be unmuted, it only asks for camera permission.
     */
    private fun unmuteSelfVideo() {
        mZoomSDK.inMeetingService.inMeetingVideoController.run {
            if (canUnmuteMyVideo()) {
                muteMyVideo(false)
            } else {
                requestPermission(Manifest.permission.CAMERA)
            }
        }
    }

    /**
     * alpha is the lock state the tap handler reads; the button stays visible either way.
     */
    private fun lockLensButton() {
        btnLens.alpha = 0.5f
        btnLens.visibility = View.VISIBLE
    }

    private fun unlockLensButton() {
        btnLens.alpha = 1.0f
        btnLens.visibility = View.VISIBLE
    }

    /**
     * Assigns co-host only when the meeting service says the user can be one.
     */
    private fun handleMakeCohost(rawData: String?) {
        rawData?.let {
            Gson().fromJson(it, ZoomUserDetails::class.java)?.userId?.let { userId ->
                if (mZoomSDK.inMeetingService?.canbeCohost(userId.toLong()) == true) {
                    mZoomSDK.inMeetingService?.assignCohost(userId.toLong())
                }
            }
        }
    }

    private fun setSelfAudioMuted(mute: Boolean) {
        if (mute) {
            muteSelfAudio()
        } else {
            unmuteSelfAudio()
        }
    }

    /**
     * Hands the host role to the user named in the page's JSON.
     */
    private fun handleMakeHost(rawData: String?) {
        rawData?.let {
            Gson().fromJson(it, ZoomUserDetails::class.java)?.userId?.let { userId ->
                mZoomSDK.inMeetingService?.makeHost(userId.toLong())
            }
        }
    }

    /**
     * Gives a 100 ms buzz when a long press turns on dragging, using VibrationEffect from API 26
     * and the older call below it.
     */
    private fun vibrateDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(100)
        }
    }

    /**
     * With audio not yet connected it connects VoIP audio instead of muting.
     */
    private fun muteSelfAudio() {
        mZoomSDK.inMeetingService.inMeetingAudioController.run {
            if (isAudioConnected) {
                muteMyAudio(true)
            } else {
                connectAudioWithVoIP()
            }
        }
    }

    private fun muteSelfVideo() {
        mZoomSDK.inMeetingService.inMeetingVideoController.run {
            muteMyVideo(true)
            if (canUnmuteMyVideo()) {
                muteMyVideo(true)
            }
        }
    }

    /**
     * Does nothing when the lens is disabled. It runs on entering the meeting and on each resume,
     * so each step tolerates repeats: setup is guarded, the sheet is reused and loading skips a
     * loaded page.
     */
    private fun initLensIfAllowed() {
        if (!lensSession.isLensEnabled) return
        setupLensButton()
        initLensWindow()
        loadLensUrl()
        updateLensVisibility("40")
    }

    /**
     * MessageParser yields action and data; unknown actions are ignored. Boolean data uses
     * Kotlin's String?.toBoolean, so only "true" in any case counts and null is false.
     */
    private fun handleWebMessage(rawMessage: String, context: WiseMeetingActivity) {
        val parsed = MessageParser.parse(rawMessage)
        val data = parsed["data"]
        when (parsed["action"]) {
            "unlockStudentLens" -> context.unlockLensButton()
            "lockStudentLens" -> context.lockLensButton()
            "goToMeeting" -> context.returnToMeetingIfInProgress()
            "updateSelfAudioStatus" -> context.setSelfAudioMuted(data.toBoolean())
            "updateLensDialogVisibility" -> context.updateLensDialogVisibility(data.toBoolean())
            "updateLensIconVisibility" -> context.setLensIconVisibility(data.toBoolean())
            "meetingStarted" -> {
                // If the page is already loaded the start events go now; otherwise lensLoaded
                // makes loadLensUrl's listener send them once loading finishes.
                if (context.lensWindowBottomSheet.isPageLoaded()) {
                    context.lensLoaded = false
                    context.sendMeetingStarted()
                    context.scheduleAttentiveness(true)
                } else {
                    context.lensLoaded = true
                }
            }

            "startVideo" -> context.handleStartVideo(data)
            "stopVideo" -> context.handleStopVideo(data)
            "leaveMeeting" -> context.handleLeaveDuplicate(data)
            "getSelfData" -> context.sendSelfData()
            "updateAudioStatus" -> context.handleUpdateAudioStatus(data)
            "getUserList" -> context.sendUserList()
            "getUserById" -> context.handleGetUserById(data)
            "makeCohost" -> context.handleMakeCohost(data)
            "makeHost" -> context.handleMakeHost(data)
            "removeUser" -> context.handleRemoveUser(data)
            "removeCohost" -> context.handleRevokeCohost(data)
            "copyToClipboard" -> context.openExternalUrl(data)
            "openInBrowser" -> UiUtils.openUrl(context, data)
        }
    }

    /**
     * Only a non-host obeys, and only chat from a host or co-host other than itself. Prefixes are
     * matched case-insensitively in the order written and the first match wins; poll messages
     * match anywhere in the text.
     */
    private fun handleChatMessage(senderId: Long?, content: String?) {
        UiUtils.logMessage("Chat message $content Self isHost: ${isHost(getMyUserId())}")
        if (!isHost(getMyUserId())) {
            when {
                (isHost(senderId) || isCoHost(senderId)) && !isSelf(senderId) -> {
                    content.toString().let {
                        when {
                            it.startsWith("Mute All", true) -> {
                                muteSelfAudio()
                            }

                            it.startsWith("Host unmuted you", true) -> {
                                unmuteSelfAudio()
                            }

                            it.startsWith("Host muted your video", true) -> {
                                muteSelfVideo()
                            }

                            it.startsWith("Host unmuted your video", true) -> {
                                unmuteSelfVideo()
                            }

                            it.startsWith("Host shared your screen", true) -> {
                                // The flag must be set before startScreenShare so the overlay step
                                // goes on to share.
                                screenShareRequested = true
                                startScreenShare()
                            }

                            it.startsWith(
                                "Host stopped your screen sharing",
                                true
                            ) -> {
                                stopScreenShareIfSharing()
                            }

                            it.contains("Host created a poll", true) -> {
                                restoreLensWindow()
                                onPollEvent()
                            }

                            it.contains("Host shared poll results", true) -> {
                                restoreLensWindow()
                                onPollEvent()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun onPollEvent() {
    }


    /**
     * Saves the current meeting id and password to the fields and session when an id is known;
     * onMeetingLeaveComplete reuses those fields. Hosts get the teacher participants page. Others
     * get the student page with token, user id and name URL-encoded as query values.
     */
    private fun buildLensUrl(): String {
        if (mZoomSDK.inMeetingService.currentMeetingID != null) {
            meetingId = mZoomSDK.inMeetingService.currentMeetingID
            meetingPassword = mZoomSDK.inMeetingService.meetingPassword
            lensSession.setLastMeetingId(meetingId.toString())
            lensSession.setLastMeetingPassword(meetingPassword.toString())
        }
        return if (isHost(getMyUserId())) {
            "${lensSession.appConfigData?.displayConfig?.webappUrl}lens/meetings/${
                MeetingUtils.encode(meetingId)
            }/participants?role=teacher"
        } else {
            "${lensSession.appConfigData?.displayConfig?.webappUrl}lens/meetings/${
                MeetingUtils.encode(
                    meetingId
                )
            }/student?token=${Uri.encode(lensSession.authToken.toString())}&userId=${Uri.encode(lensSession.userId.toString())}&userName=${Uri.encode(lensSession.meetingDisplayName.toString())}"
        }
    }

    /**
     * This layout must contain btn_lens, which setupLensButton looks up.
     */
    override fun getLayout(): Int {
        return R.layout.activity_my_meeting
    }

    fun p4(url: String?) {

    }

    fun q4() {

    }

    override fun onUrlReceived(url: String) {

    }

    fun z(userId: String?, url: String?) {

    }

    fun o4() {

    }

    /**
     * Moves to the UI thread because the handlers touch views and meeting services.
     */
    override fun onMessageReceived(message: String) {
        UiUtils.logMessage("Received WebView message: $message")
        val context = this@WiseMeetingActivity
        context.runOnUiThread {
            handleWebMessage(message, context)
        }
    }


    override fun onChatMessageReceived(message: InMeetingChatMessage?) {
        // A missing sender is passed as 0.
        handleChatMessage(message?.senderUserId ?: 0L, message?.content)
    }

    override fun onUserVideoStatusChanged(
        userId: Long,
        p1: InMeetingServiceListener.VideoStatus?,
    ) {
        // Audio, video, hand and name changes all funnel into sendUserUpdated, which only a host's
        // page receives.
        sendUserUpdated(userId)
    }

    override fun onUserAudioStatusChanged(
        userId: Long,
        p1: InMeetingServiceListener.AudioStatus?,
    ) {
        sendUserUpdated(userId)
    }

    override fun onMeetingLeaveComplete(reason: Long) {
        // Only reason codes 0 and 2 send MEETING_ENDED and, when the lens is enabled, post a
        // feedback event carrying the review URL built from the saved meeting id and password.
        when (reason.toInt()) {
            2, 0 -> {
                resumeBackgroundWork()
                sendMeetingEnded()
                if (lensSession.isLensEnabled) {
                    val url =
                        "${lensSession.appConfigData?.displayConfig?.webappUrl}lens/meetings/${
                            MeetingUtils.encode(meetingId)
                        }/review?meetingPassword=${meetingPassword}"
                    val args = Bundle().apply {
                        putString("url", url)
                    }
                    EventBus.getDefault().post(MeetingFeedbackEvent(args))
                }
            }
        }
    }

    override fun onMicrophoneStatusError(p0: InMeetingAudioController.MobileRTCMicrophoneError?) {

    }

    override fun onLowOrRaiseHandStatusChanged(userId: Long, isRaised: Boolean) {
        sendUserUpdated(userId)
    }

    override fun onMeetingNeedCloseOtherMeeting(p0: InMeetingEventHandler?) {

    }

    override fun onRecordingStatus(p0: InMeetingServiceListener.RecordingStatus?) {

    }

    override fun onLocalRecordingStatus(
        p0: Long,
        p1: InMeetingServiceListener.RecordingStatus?,
    ) {

    }

    override fun onSuspendParticipantsActivities() {

    }

    /**
     * The empty string is sent as the JSON text "".
     */
    override fun onAllHandsLowered() {
        scheduleEvent("ALL_HANDS_LOWERED", "", true)
    }

    override fun onFreeMeetingReminder(
        p0: Boolean,
        p1: Boolean,
        p2: Boolean,
    ) {

    }

    override fun onMeetingActiveVideo(p0: Long) {

    }

    override fun onSinkMeetingVideoQualityChanged(p0: VideoQuality?, p1: Long) {

    }

    override fun onMeetingCoHostChanged(p0: Long) {

    }

    override fun onInMeetingUserAvatarPathUpdated(p0: Long) {

    }

    override fun onSinkAllowAttendeeChatNotification(p0: Int) {

    }

    override fun onLocalVideoOrderUpdated(p0: MutableList<Long>?) {

    }

    override fun onClosedCaptionReceived(p0: String?, p1: Long) {

    }

    /**
     * Host and co-host both get host mode from the SDK wrapper; everyone else gets participant
     * mode.
     */
    override fun onMeetingCoHostChange(userId: Long, isCoHost: Boolean) {
        sendCoHostChanged(userId, isCoHost)
        sendUserUpdated(userId)
        updateMeetingInfoVisibility()
        if (isHost(getMyUserId()) || isCoHost(getMyUserId())) {
            WiseSDK.getInstance(this).makeHost()
        } else {
            WiseSDK.getInstance(this).makeParticipant()
        }
    }

    override fun onFreeMeetingUpgradeToGiftFreeTrialStart() {

    }

    override fun onMeetingNeedPasswordOrDisplayName(
        p0: Boolean,
        p1: Boolean,
        p2: InMeetingEventHandler?,
    ) {

    }

    override fun onFreeMeetingNeedToUpgrade(p0: FreeMeetingNeedUpgradeType?, p1: String?) {

    }

    override fun onChatMsgDeleteNotification(p0: String?, p1: ChatMessageDeleteType?) {

    }

    override fun onMeetingUserUpdated(p0: Long) {

    }

    /**
     * Unlike the co-host handler, only the host gets host mode here.
     */
    override fun onMeetingHostChanged(hostUserId: Long) {
        sendHostChanged(hostUserId)
        sendUserUpdated(hostUserId)
        updateMeetingInfoVisibility()
        if (isHost(getMyUserId())) {
            WiseSDK.getInstance(this).makeHost()
        } else {
            WiseSDK.getInstance(this).makeParticipant()
        }
    }

    override fun onSinkAttendeeChatPriviledgeChanged(p0: Int) {

    }

    override fun onFollowHostVideoOrderChanged(p0: Boolean) {

    }

    override fun onMyAudioSourceTypeChanged(p0: Int) {

    }

    override fun onSilentModeChanged(p0: Boolean) {

    }

    override fun onWebinarNeedRegister(p0: String?) {

    }

    override fun onUserAudioTypeChanged(p0: Long) {

    }

    override fun onSinkPanelistChatPrivilegeChanged(p0: InMeetingChatController.MobileRTCWebinarPanelistChatPrivilege?) {

    }

    override fun onSpotlightVideoChanged(p0: MutableList<Long>?) {

    }

    override fun onMeetingLockStatus(p0: Boolean) {

    }

    override fun onJoinWebinarNeedUserNameAndEmail(p0: InMeetingEventHandler?) {

    }

    override fun onSpotlightVideoChanged(p0: Boolean) {

    }

    override fun onRequestLocalRecordingPrivilegeChanged(p0: LocalRecordingRequestPrivilegeStatus?) {

    }

    override fun onFreeMeetingUpgradeToGiftFreeTrialStop() {

    }

    override fun onHostAskStartVideo(p0: Long) {

    }

    override fun onFreeMeetingUpgradeToProMeeting() {

    }

    override fun onShareMeetingChatStatusChanged(p0: Boolean) {

    }

    override fun onUserNameChanged(p0: Long, p1: String?) {

    }

    override fun onMeetingFail(p0: Int, p1: Int) {

    }

    override fun onEmojiReactionReceivedInWebinar(p0: SDKEmojiReactionType?) {

    }

    override fun onAllowParticipantsStartVideoNotification(p0: Boolean) {

    }

    override fun onAllowParticipantsUnmuteSelfNotification(p0: Boolean) {

    }

    override fun onPermissionRequested(p0: Array<out String>?) {

    }

    override fun onUserNetworkQualityChanged(p0: Long) {

    }

    override fun onShareUserReceivingStatus(p0: Long) {

    }

    override fun onLocalRecordingPrivilegeRequested(p0: IRequestLocalRecordingPrivilegeHandler?) {

    }

    /**
     * Host only. Each resolvable user is added to the joined list and sent as USER_UPDATED, and
     * the host's own record is refreshed once per user. Users that cannot be resolved are skipped,
     * and an empty list is still published.
     */
    override fun onMeetingUserJoin(userList: List<Long>?) {
        if (!isHost(getMyUserId())) return

        userList?.let { users ->
            val userInfoList = mutableListOf<ZoomUserDetails>()
            for (user in users) {
                val userInfo = getUserInfo(user)
                userInfo?.let {
                    userInfoList.add(it.toUserDetails())
                    sendUserUpdated(it.userId)
                    scheduleSelfUserUpdate(getUserInfo(getMyUserId()).toUserDetails())
                }
            }
            sendParticipantsJoined(userInfoList)
        }
    }

    override fun onAllowParticipantsShareWhiteBoardNotification(p0: Boolean) {

    }

    override fun onUserNamesChanged(userList: List<Long>?) {
        userList?.forEach { userId -> sendUserUpdated(userId) }
    }

    override fun onEmojiFeedbackReceived(p0: Long, p1: MobileRTCEmojiFeedbackType?) {

    }

    override fun onMeetingUserLeave(userList: MutableList<Long>?) {
        if (!isHost(getMyUserId())) return

        // Host only; the raw id list is forwarded.
        sendParticipantsLeft(userList)
    }

    override fun onEmojiFeedbackCanceled(p0: Long) {

    }

    override fun onAllowParticipantsRenameNotification(p0: Boolean) {

    }

    override fun onHostVideoOrderUpdated(p0: MutableList<Long>?) {

    }

    override fun onActiveVideoUserChanged(p0: Long) {

    }

    override fun onShareSettingTypeChanged(p0: ShareSettingType?) {

    }

    override fun onInvalidReclaimHostkey() {

    }

    override fun onHostAskUnMute(p0: Long) {

    }

    /**
     * A host sees the real active speaker. Others see only themselves: with own id 5, speaker 5
     * sends [5] and speaker 7 sends an empty list.
     */
    override fun onActiveSpeakerVideoUserChanged(activeUserId: Long) {

        if (isHost(getMyUserId())) {
            sendSpeakingStatus(listOf(activeUserId))
        } else {
            if (getMyUserId() != null && activeUserId == getMyUserId()?.toLong()) {
                sendSpeakingStatus(listOf(activeUserId))
                return
            }
            sendSpeakingStatus(emptyList())
        }
    }

    /**
     * Host only; MeetingUtils maps the SDK status to the page's share status.
     */
    override fun onSharingStatus(sharingStatus: SharingStatus, userId: Long) {
        if (!isHost(getMyUserId())) return

        scheduleEvent(
            "SCREEN_SHARING_CHANGED",
            ScreenSharingEvent(userId, MeetingUtils.toShareStatus(sharingStatus)),
            true,
        )
    }

    /**
     * When the local user is the one sharing the screen, it starts the shared content and turns on
     * annotation.
     */
    override fun onShareActiveUser(userId: Long) {
        mInMeetingService.let {
            if (it.isMyself(userId)) {
                if (inMeetingShareController.isSharingOut) {
                    if (inMeetingShareController.isSharingScreen) {
                        inMeetingShareController.startShareScreenContent()
                        mZoomSDK.inMeetingService.inMeetingAnnotationController.startAnnotation()
                    }
                }
            }
        }
    }

    /**
     * Keeps a showing sheet at full height after rotation or resize; errors are ignored.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            if (this::lensWindowBottomSheet.isInitialized) {
                if (lensWindowBottomSheet.isShowing()) {
                    lensWindowBottomSheet.expandToFullHeight()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * With the lens disabled, back finishes the activity directly.
     */
    override fun onBackPressed() {
        if (lensSession.isLensEnabled) {
            super.onBackPressed()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fetched before any meeting callback so sendMeetingStarted has a WorkManager to pass on.
        workManager = LensApiWorkerInitializer.getInstance(WeakReference(this)).workManger
        initMeetingServices()
        // Applies window flags through UiUtils.setSecureFlag.
        applySecureWindow()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeListeners()
    }

    override fun onEmojiReactionReceived(userId: Long, type: SDKEmojiReactionType?) {
        // Host only; the reaction type is sent as its ordinal, or null.
        if (!isHost(getMyUserId())) return
        val emojiReaction = EmojiEvent(userId = userId, type = type?.ordinal)
        scheduleEvent("REACTION_RECEIVED", emojiReaction, true)
    }

    override fun onPause() {
        super.onPause()
        resumed = false


        if (MeetingUtils.isMeetingServiceReady(mZoomSDK.meetingService)) {
            pauseBackgroundWork()
        }
    }


    override fun onResume() {
        super.onResume()
        resumed = true

        if (MeetingUtils.isMeetingServiceReady(mZoomSDK.meetingService)) {
            initLensIfAllowed()
        }
        resumeBackgroundWork()
    }

    /**
     * Waits 500 ms before reporting.
     */
    private fun scheduleAttentiveness(isWiseSdkLoaded: Boolean) {
        Handler(Looper.getMainLooper()).postDelayed({
            sendAttentivenessRequest(isWiseSdkLoaded)
        }, 500L)
    }

    private fun applySecureWindow() {
        UiUtils.setSecureFlag(this.window)
    }

    private fun hideAnnotationToolbar() {
        // true hides the annotation item in the share toolbar, and false shows it again.
        mZoomSDK.meetingSettingsHelper.hideAnnotationInScreenShareToolbar(true)
    }

    private fun showAnnotationToolbar() {
        mZoomSDK.meetingSettingsHelper.hideAnnotationInScreenShareToolbar(false)
    }

    private fun getMyUserId(): Long? {
        // Null when no in-meeting service is available.
        return mZoomSDK.inMeetingService?.myUserID
    }

    private fun resumeBackgroundWork() {
    }

    private fun pauseBackgroundWork() {
    }

    private fun isHost(userId: Long?): Boolean {
        // A null id is checked as 0, and a missing service means not host.
        return mZoomSDK.inMeetingService?.isHostUser(userId ?: 0) ?: false
    }

    private fun isSelf(userId: Long?): Boolean {
        // Two nulls compare equal, so a null id counts as self when no service is available.
        return getMyUserId() == userId
    }



}

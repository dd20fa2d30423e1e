/*
 * Drives Zoom-based meetings for teachers and students through one chain of asynchronous steps.
 * Each public start or join entry point first writes its inputs to wiseSDKPreferenceStorage and
 * then calls initialize. initialize checks the stored vendor id and namespace, then runs
 * getAppConfig, getJwtToken and initialiseAndJoinMeeting in turn; each step starts its own
 * coroutine and moves on only after a 200 status with data. The last step pre-initialises the
 * meeting helper, retrying on failure. It then starts a meeting from the stored go-live params, or
 * joins one from the stored join params or the stored classroom token. Because the steps pass data
 * only through preference storage, init and an auth token must be set first.
 */
package com.jaldevex.sdk.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.gson.Gson
import com.jaldevex.sdk.data.GoLiveResponse
import com.jaldevex.sdk.data.JoinLiveClassResponse
import com.jaldevex.sdk.data.SSOLoginRequest
import com.jaldevex.sdk.network.result.getResponseData
import com.jaldevex.sdk.utils.AppLifecycleListener
import com.jaldevex.sdk.utils.SingletonHolder
import feedback.MeetingFeedbackDialog
import app.prefs.MeetingUtils
import app.prefs.UiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch
import meeting.MeetingCallback
import meeting.SdkInitException
import us.zoom.sdk.ZoomSDK

/**
 * WiseSDK is a singleton class that provides a high-level interface for managing meetings, 
 * user authentication, and attentiveness tracking via Zoom SDK integration.
 * It handles the lifecycle of meeting setup, initialization, and user session management.
 */
@Keep
class WiseSDK(context: Context) : BaseWiseSDK(context) {

    /**
     * Listener interface for handling meeting-related events.
     */
    interface WiseSDKMeetingListener {
        /**
         * Reported with code 4 when app config fails, 1 for JWT failures, 2 for meeting SDK
         * initialisation failures and 3 when fetching join details fails. The two internal codes
         * are -1, except when the meeting helper callback supplies them.
         */
        fun onSDKError(errorCode: Int, internalErrorCode: Int, internalScErrorCode: Int)
        fun onMeetingNeedPasswordOrDisplayName()
        fun onMeetingConnecting()
        fun onMeetingEndedWithError(error: String, errorCode: Int, internalErrorCode: Int)
        /**
         * Receives the user id held in preference storage when the meeting ends, not a value taken
         * from the meeting itself.
         */
        fun onMeetingEnded(user: String)
        fun onMeetingEndedByHost()
        fun onMeetingStarted(isRecordingInProgress: Boolean)
        /**
         * Fired by initialize when either the stored vendor id or the stored namespace is blank;
         * no network call follows.
         */
        fun onVendorIdError()
        fun onMeetingNotStartedByHostError()
        /**
         * Fired as soon as the credential check passes and before app config is fetched, so it
         * does not mean a meeting is ready.
         */
        fun onInitialised()
    }

    /**
     * Listener interface for SSO token login events.
     */
    interface SSOTokenLoginListener {
        fun onSuccess()
        /**
         * The code is 3 on every shown path. The title is the response errorFlag for a non-200
         * status, and null when the flow throws.
         */
        fun onError(errorCode: Int, errorTitle: String?)
    }

    /**
     * Companion object implementing the Singleton pattern for SDK access.
     */
    @Keep
    companion object : SingletonHolder<WiseSDK, Context>(::WiseSDK)


    /**
     * First network step of the chain. A thrown error or a non-200 status reports code 4. A 200
     * response with data stores the config as JSON and continues to getJwtToken. A 200 response
     * with null data ends the chain with no callback.
     */
    private fun getAppConfig(listener: WiseSDKMeetingListener? = null, isTeacher: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            getAppConfigFlow().flowOn(Dispatchers.Default).catch {
                //Platform Error during app config
                listener?.onSDKError(4, -1, -1)
            }.collect {
                // A missing response gives a null status, and null is not 200, so it takes the
                // error branch.
                val status = getResponseData(it)?.status
                if (status != 200) {
                    CoroutineScope(Dispatchers.Main).launch {
                        listener?.onSDKError(4, -1, -1)
                    }
                    return@collect
                }
                val data = getResponseData(it)?.data
                data?.let {
                    // getMeetingFeedbackUrl later reads webappUrl back through getAppConfigData.
                    wiseSDKPreferenceStorage.setAppConfig(Gson().toJson(data))
                    getJwtToken(listener, isTeacher)
                }

            }
        }

    }

    /**
     * Second step, with the same shape as getAppConfig: failures report code 1. On success the JWT
     * is stored, then initialiseAndJoinMeeting runs with the same listener and role.
     */
    internal fun getJwtToken(listener: WiseSDKMeetingListener? = null, isTeacher: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            getJwtTokenFlow().flowOn(Dispatchers.Default).catch {
                //Platform error during jwt token received.
                listener?.onSDKError(1, -1, -1)
            }.collect {
                val status = getResponseData(it)?.status
                if (status != 200) {
                    //Platform error during jwt token received.
                    CoroutineScope(Dispatchers.Main).launch {
                        listener?.onSDKError(1, -1, -1)
                    }
                    return@collect
                }
                val data = getResponseData(it)?.data
                data?.let {
                    wiseSDKPreferenceStorage.setJwtToken(data.jwtToken)
                    initialiseAndJoinMeeting(listener, isTeacher)
                }


            }
        }

    }

    /**
     * Fetches join details for a student. classId is sent as the token, together with the stored
     * UUID, and a null displayName is sent as an empty string. A thrown error or a non-200 status
     * reports code 3.
     */
    internal fun joinMeetingAsStudent(
        classId: String,
        displayName: String? = null,
        token: String? = null,
        password: String,
        listener: WiseSDKMeetingListener? = null
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            joinLiveClassFlow(
                token = classId, hostname = null, xwiseUuid = wiseSDKPreferenceStorage.getXWiseUuid(), displayName = displayName ?: ""
            ).flowOn(Dispatchers.Default).catch {
                CoroutineScope(Dispatchers.Main).launch {
                    listener?.onSDKError(3, -1, -1)
                }
            }.collect {
                val status = getResponseData(it)?.status
                if (status != 200) {
                    CoroutineScope(Dispatchers.Main).launch {
                        listener?.onSDKError(3, -1, -1)
                    }
                    return@collect
                }
                val data = getResponseData(it)?.data
                data?.let {
                    // A blank meetingId such as "" or a meetingStarted of false reports that the
                    // host has not started. A null meetingId with a null meetingStarted passes
                    // through and goes on to join.
                    if ((data.meetingId != null && (data.meetingId.isBlank()))
                        || data.meetingStarted == false
                    ) {
                        listener?.onMeetingNotStartedByHostError()
                        return@collect
                    }
                    // The join is handed to the main looper, where joinMeeting writes storage and
                    // calls the meeting helper.
                    Handler(Looper.getMainLooper()).post {
                        joinMeeting(data, listener)
                    }
                }
            }
        }
    }


    /**
     * Both the vendor id and the namespace must be non-blank, which means init must have run.
     * onInitialised fires before the rest of the chain starts.
     */
    internal fun initialize(listener: WiseSDKMeetingListener? = null, isTeacher: Boolean) {
        if (wiseSDKPreferenceStorage.getVendorId().isBlank() ||
            wiseSDKPreferenceStorage.getNamespace().isBlank()
        ) {
            Log.e(
                "WiseSDK",
                "Vendor ID or namespace is missing. Please provide required data to SDK's init() method."
            )
            listener?.onVendorIdError()
            return
        }
        listener?.onInitialised()
        if (!wiseSDKPreferenceStorage.getVendorId().isBlank()) {
            getAppConfig(listener, isTeacher)
        }
    }

    /**
     * Returns silently when no auth token is stored, so setAuthToken or a successful
     * loginUsingSSOToken must come before any start or join. The helper state is reset before
     * pre-initialisation begins.
     */
    internal fun initialiseAndJoinMeeting(
        listener: WiseSDKMeetingListener? = null, isTeacher: Boolean
    ) {
        if (wiseSDKPreferenceStorage.getAuthToken().isBlank()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val initialDelay = 1000L
            var currentDelay = initialDelay
            meetingHelper.resetState()
            meetingHelper.preInitSDK(context)
                .flowOn(Dispatchers.Main)
                // Retries pre-initialisation with a doubling delay
                .retryWhen { cause, attempt ->
                    if (cause is SdkInitException && attempt <= 4) {
                        // Retries only on SdkInitException, and only while attempt is at most 4,
                        // so at most five retries. Waits are 1000, 2000, 4000, 8000 and 16000 ms,
                        // 31 s in all. The state set is attempt plus two, so attempt 0 sets 2.
                        // Other errors, or running out of retries, reach catch and report code 2.
                        delay(currentDelay)
                        currentDelay *= 2
                        meetingHelper.setState((attempt.toInt()) + 2)
                        true
                    } else {
                        false
                    }
                }.catch {
                    CoroutineScope(Dispatchers.Main).launch {
                        listener?.onSDKError(2, -1, -1)
                    }
                }.collect {
                    // Only an emission of 0 leads to a start or join; any other value is ignored.
                    // Teachers start from stored go-live params. Students join from stored join
                    // params when present; otherwise the details are fetched with the stored
                    // classroom token and password.
                    if (it == 0) {
                        if (isTeacher) {
                            startMeetingAsTeacher(listener)
                        } else {
                            // Join params are written by both joinMeeting overloads that take a
                            // response or a class id. They are cleared once a meeting starts, so a
                            // later run falls back to the token path.
                            if (!wiseSDKPreferenceStorage.getJoinMeetingParams().isBlank()) {
                                joinMeeting(
                                    Gson().fromJson(
                                        wiseSDKPreferenceStorage.getJoinMeetingParams(),
                                        JoinLiveClassResponse::class.java
                                    ), listener
                                )
                            } else {
                                joinMeetingAsStudent(
                                    wiseSDKPreferenceStorage.getClassroomPublicToken(),
                                    "",
                                    "",
                                    password = wiseSDKPreferenceStorage.getLastMeetingPassword(),
                                    listener = listener
                                )
                            }

                        }
                    }
                }
        }
    }

    /**
     * Returns null when the stored last meeting id or password is blank. Otherwise it joins
     * webappUrl, "lens/meetings/", the id encoded by MeetingUtils, and "/review?meetingPassword="
     * followed by the stored password.
     */
    fun getMeetingFeedbackUrl(): String? {
        if (wiseSDKPreferenceStorage.getLastMeetingId().isBlank() ||
            wiseSDKPreferenceStorage.getLastMeetingPassword().isBlank()
        ) {
            return null
        }
        return "${wiseSDKPreferenceStorage.getAppConfigData()?.displayConfig?.webappUrl}lens/meetings/${
            MeetingUtils.encode(
                wiseSDKPreferenceStorage.getLastMeetingId()
            )
        }/review?meetingPassword=${wiseSDKPreferenceStorage.getLastMeetingPassword()}"
    }

    /**
     * Parses the stored go-live params before clearing them on the main thread, so a later chain
     * run does not start the same meeting again. Helper callbacks are forwarded to the listener:
     * JWT errors report code 1 and initialisation errors report code 2 with the helper's codes.
     */
    internal fun startMeetingAsTeacher(listener: WiseSDKMeetingListener? = null) {
        val goLiveResponse = wiseSDKPreferenceStorage.parseGoLiveResponse()
        CoroutineScope(Dispatchers.Main).launch {
            wiseSDKPreferenceStorage.setStartMeetingParams("")
            meetingHelper.goLive(context,
                goLiveResponse,
                goLiveResponse.classId,
                goLiveResponse.displayName,
                callback = object : MeetingCallback {
                    override fun onMeetingEndedWithError(
                        error: String, internalErrorCode: Int, errorCode: Int
                    ) {
                        listener?.onMeetingEndedWithError(error, internalErrorCode, errorCode)
                    }

                    override fun onSdkInitializationError(
                        error: String, internalErrorCode: Int, errorCode: Int
                    ) {
                        listener?.onSDKError(
                            2, internalErrorCode, errorCode
                        )
                    }

                    override fun onJwtTokenError() {
                        listener?.onSDKError(1, -1, -1)
                    }

                    override fun onMeetingConnecting() {
                        listener?.onMeetingConnecting()
                    }

                    override fun onMeetingEnded() {
                        listener?.onMeetingEnded(wiseSDKPreferenceStorage.getUserId())
                    }

                    override fun onMeetingEndedByHost() {
                        listener?.onMeetingEndedByHost()
                    }

                    override fun onMeetingNeedPasswordOrDisplayName() {
                        listener?.onMeetingNeedPasswordOrDisplayName()
                    }

                    override fun onMeetingStarted(isRecordingInProgress: Boolean) {
                        listener?.onMeetingStarted(isRecordingInProgress)
                    }

                })
        }

    }


    /**
     * Public API methods for SDK integration
     */

    /**
     * Initializes the SDK with required credentials.
     * @param vendorId Unique identifier for the vendor.
     * @param namespace Application namespace.
     */
    fun init(vendorId: String, namespace: String) {
        // Must run before any start or join call, because initialize rejects blank values.
        wiseSDKPreferenceStorage.setVendorId(vendorId)
        wiseSDKPreferenceStorage.setNamespace(namespace)
    }

    fun enableEvents(enable: Boolean) {
        // Only stores the flag; nothing in this class reads it.
        wiseSDKPreferenceStorage.setEnableEventBus(enable)
    }

    /**
     * Joins a meeting using an already fetched JoinLiveClassResponse object.
     */
    fun joinMeeting(
        data: JoinLiveClassResponse, screenCaptureDisabled: Boolean, listener: WiseSDKMeetingListener?
    ) {
        // The data is stored as JSON so that initialiseAndJoinMeeting can read it back after the
        // config and JWT steps, and then join directly without a fetch.
        wiseSDKPreferenceStorage.setScreenCaptureDisabled(screenCaptureDisabled)
        wiseSDKPreferenceStorage.setJoinMeetingParams(Gson().toJson(data))
        initialize(listener, false)
    }


    /**
     * Initiates a meeting using a pre-existing GoLiveResponse object.
     * @param goLiveData Response containing live class details.
     * @param listener Callback for meeting events.
     */
    fun startMeeting(goLiveData: GoLiveResponse, listener: WiseSDKMeetingListener?) {
        // A null lensEnabled is stored as false. The participant tab is always shown for
        // teacher-started meetings; the go-live JSON is read back by startMeetingAsTeacher.
        wiseSDKPreferenceStorage.setLensEnabled(goLiveData.lensEnabled ?: false)
        wiseSDKPreferenceStorage.setStartMeetingParams(Gson().toJson(goLiveData))
        wiseSDKPreferenceStorage.setMeetingDisplayName(goLiveData.displayName ?: "")
        wiseSDKPreferenceStorage.setMeetingCustomerKey(goLiveData.customerKey.toString())
        wiseSDKPreferenceStorage.setLensUserId(goLiveData.lensUserId.toString())
        wiseSDKPreferenceStorage.setHideParticipantTab(false)

        initialize(listener, true)
    }

    /**
     * Starts a meeting using individual parameters instead of a response object.
     */
    fun startMeetingWithParams(
        instanceId: String?,
        userId: String?,
        classId: String?,
        displayName: String?,
        title: String?,
        applicationCloseAt: String?,
        meetingRecordingStartedAt: String? = null,
        lensUserId: String?,
        lensEnabled: Boolean = false,
        topic: String? = null,
        listener: WiseSDKMeetingListener? = null
    ) {
        // customerKey is fixed to an empty string. All other fields come from the arguments, and
        // the object then follows the same stored-params path as startMeeting.
        val goLiveResponse = GoLiveResponse(
            userId = userId, classId = classId, displayName = displayName, title = title,
            applicationCloseAt = applicationCloseAt, customerKey = "",
            meetingRecordingStartedAt = meetingRecordingStartedAt, lensUserId = lensUserId,
            lensEnabled = lensEnabled, instanceId = instanceId, meetingTopic = topic
        )
        wiseSDKPreferenceStorage.setStartMeetingParams(Gson().toJson(goLiveResponse))
        initialize(listener, true)
    }

    /**
     * Enables attentiveness tracking for the provided app context.
     */
    fun trackAttentiveness(context: Context) {
        // Each call registers a new AppLifecycleListener on the process lifecycle, so repeated
        // calls add further observers.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleListener(context))
    }

    /**
     * Joins a meeting by fetching its details using the class ID.
     * @param classId Unique ID of the live class.
     * @param listener Callback for meeting events.
     */
    fun joinMeeting(
        classId: String?, screenCaptureDisabled: Boolean, listener: WiseSDKMeetingListener?,
    ) {
        // A thrown error reports code 3, while a non-200 status reports that the host has not
        // started. initialize runs even when a 200 response carries no data; in that case the
        // student branch falls back to the stored classroom token.
        wiseSDKPreferenceStorage.setScreenCaptureDisabled(screenCaptureDisabled)
        CoroutineScope(Dispatchers.IO).launch {
            fetchJoinClassResponseByClassId(
                classCode = classId
            ).flowOn(Dispatchers.Default).catch {
                listener?.onSDKError(3, -1, -1)
            }.collect {
                val status = getResponseData(it)?.status
                if (status != 200) {
                    listener?.onMeetingNotStartedByHostError()
                    return@collect
                }
                val data = getResponseData(it)?.data
                data?.let {
                    wiseSDKPreferenceStorage.setJoinMeetingParams(Gson().toJson(data))
                }
                initialize(listener, false)
            }
        }
    }

    /**
     * Joins a meeting directly using its token/password.
     */

    fun joinMeeting(
        token: String,
        password: String?,
        displayName: String,
        listener: WiseSDKMeetingListener? = null
    ) {

        // A null password is stored as an empty string. These values are used only when no join
        // params are stored at join time.
        wiseSDKPreferenceStorage.setLastMeetingPassword(password ?: "")
        wiseSDKPreferenceStorage.setClassroomPublicToken(token)
        wiseSDKPreferenceStorage.setMeetingDisplayName(displayName)
        initialize(listener, false)
    }

    /**
     * Copies the join details into storage on the main thread before calling joinLiveClass. Lens
     * and hidden-participant flags are true only when the response value is exactly true. Helper
     * callbacks map to listener events as in startMeetingAsTeacher.
     */
    internal fun joinMeeting(
        joinResponse: JoinLiveClassResponse, listener: WiseSDKMeetingListener? = null
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            wiseSDKPreferenceStorage.setMeetingDisplayName(joinResponse.displayName.toString())
            wiseSDKPreferenceStorage.setMeetingCustomerKey(joinResponse.customerKey.toString())
            wiseSDKPreferenceStorage.setLensUserId(joinResponse.lensDetails?.userId.toString())
            wiseSDKPreferenceStorage.setUserId(joinResponse.userId ?: "")
            wiseSDKPreferenceStorage.setLensEnabled(joinResponse.lensEnabled == true)
            wiseSDKPreferenceStorage
                .setHideParticipantTab(joinResponse.instituteDetails?.settings?.hideMeetingParticipants == true)
            meetingHelper.joinLiveClass(context,
                joinResponse,
                false,
                object : MeetingCallback {
                    override fun onMeetingEndedWithError(
                        error: String, internalErrorCode: Int, errorCode: Int
                    ) {
                        listener?.onMeetingEndedWithError(error, internalErrorCode, errorCode)
                    }

                    override fun onMeetingStarted(isRecordingInProgress: Boolean) {
                        listener?.onMeetingStarted(isRecordingInProgress)
                        // Clearing the params after the meeting starts stops a later
                        // initialiseAndJoinMeeting from rejoining with the same response.
                        wiseSDKPreferenceStorage.setJoinMeetingParams("")
                    }

                    override fun onSdkInitializationError(
                        error: String,
                        internalErrorCode: Int,
                        errorCode: Int
                    ) {
                        listener?.onSDKError(
                            2, internalErrorCode, errorCode
                        )
                    }

                    override fun onJwtTokenError() {
                        listener?.onSDKError(1, -1, -1)
                    }

                    override fun onMeetingConnecting() {
                        listener?.onMeetingConnecting()
                    }

                    override fun onMeetingEnded() {
                        listener?.onMeetingEnded(wiseSDKPreferenceStorage.getUserId())
                    }

                    override fun onMeetingEndedByHost() {
                        listener?.onMeetingEndedByHost()
                    }

                    override fun onMeetingNeedPasswordOrDisplayName() {
                        listener?.onMeetingNeedPasswordOrDisplayName()
                    }

                })
        }

    }

    /**
     * Returns the current meeting number.
     */
    fun getCurrentMeetingNumber(): Long? {
        // Returns null while the Zoom SDK is not initialised instead of querying the meeting
        // service.
        return if (ZoomSDK.getInstance().isInitialized) ZoomSDK.getInstance()
            .inMeetingService.currentMeetingNumber else null
    }

    /**
     * Retrieves the Zoom URL for the current active meeting.
     */
    fun getCurrentMeetingUrl(): String? {
        // Also returns null while the Zoom SDK is not initialised.
        return if (ZoomSDK.getInstance().isInitialized) ZoomSDK.getInstance().meetingService.currentMeetingUrl else null
    }

    /**
     * Checks if a meeting is currently in progress.
     */
    fun isMeetingInProgress(): Boolean {
        return meetingHelper.isMeetingActive()
    }

    /**
     * Assigns the host role to the current user.
     */
    fun makeHost() {
        meetingHelper.setAdminRole()
    }

    /**
     * Hides meeting information/invite URL from the active meeting window.
     */
    fun hideMeetingInfo() {
        meetingHelper.hideInviteUrl()
    }

    /**
     * Enables or disables screen capture prevention for the session.
     */
    fun disableScreenCapture(disable: Boolean) {
        wiseSDKPreferenceStorage.setScreenCaptureDisabled(disable)
    }

    /**
     * Sets the notification title string resource ID.
     */
    fun setNotificationTitleRes(titleRes: Int) {
        wiseSDKPreferenceStorage.setNotificationTitleResId(titleRes)
    }

    /**
     * Reverts the current user's role to a standard participant.
     */
    fun makeParticipant() {
        meetingHelper.setUserRole()
    }

    /**
     * Returns to the ongoing meeting.
     */
    fun returnToMeeting() {
        meetingHelper.returnToMeeting(context)
    }

    /**
     * Ends the ongoing meeting session either for everyone or just for self.
     */
    fun leaveCurrentMeeting(end: Boolean) {
        // Does nothing when the Zoom SDK is not initialised; otherwise end is passed straight to
        // leaveCurrentMeeting.
        if (ZoomSDK.getInstance().isInitialized) ZoomSDK.getInstance().meetingService.leaveCurrentMeeting(
            end
        )
    }

    /**
     * Shows meeting information in the active meeting window.
     */
    fun showMeetingInfo() {
        meetingHelper.showInviteUrl()
    }

    /**
     * Clears the stored authentication token.
     */
    fun logoutSSO() {
        // With the token blank, initialiseAndJoinMeeting returns early, so later starts and joins
        // stop after the JWT step.
        wiseSDKPreferenceStorage.setAuthToken("")
    }

    fun setAuthToken(authToken: String) {
        wiseSDKPreferenceStorage.setAuthToken(authToken)
    }

    fun setUUID(uuid: String, force: Boolean = false) {
        // Keeps the first UUID stored unless force is true. The stored value is sent as xwiseUuid
        // when a student's join details are fetched.
        if (wiseSDKPreferenceStorage.getXWiseUuid().isBlank() || force) {
            wiseSDKPreferenceStorage.setXWiseUuid(uuid)
        }
    }


    /**
     * Performs SSO login using an external identity provider's token.
     */
    fun loginUsingSSOToken(token: String, listener: SSOTokenLoginListener?) {
        CoroutineScope(Dispatchers.IO).launch {
            // A 200 status with null data calls neither onSuccess nor onError.
            loginUsingSSOTokenFlow(SSOLoginRequest(jwtToken = token)).flowOn(Dispatchers.Default)
                .catch {
                    listener?.onError(3, null)
                }.collect {
                    val status = getResponseData(it)?.status
                    // A non-200 status reports code 3, with the response's errorFlag as the title.
                    // A 200 status with data stores the token and reports success.
                    if (status != 200) {
                        listener?.onError(
                            3, getResponseData(it)?.errorFlag
                        )
                        return@collect
                    }
                    val data = getResponseData(it)?.data
                    data?.let {
                        wiseSDKPreferenceStorage.setAuthToken(data.token)
                        listener?.onSuccess()
                    }
                }
        }
    }

    /**
     * Sets a custom resource ID for the lens icon.
     */
    fun setLensIcon(res: Int) {
        wiseSDKPreferenceStorage.setLensIconResId(res)
    }

    /**
     * Shows the feedback form for the last meeting.
     */
    fun showMeetingFeedbackDialog(activity: AppCompatActivity) {
        // Nothing is shown when the URL is null. Any exception from building or showing the dialog
        // is logged through UiUtils rather than thrown.
        try {
            val url = getMeetingFeedbackUrl()
            url?.let {
                val dialog = MeetingFeedbackDialog.newInstance(url)
                UiUtils.logMessage("showMeetingFeedbackDialog")
                dialog.show(activity.supportFragmentManager, dialog.tag)
            }
        } catch (e: Exception) {
            UiUtils.logMessage("Error in showing meeting feedback form ${e.message}")
        }

    }


}

/*
 * Persists SDK session settings (tokens, ids, meeting parameters, feature flags and resource ids)
 * in one private SharedPreferences file, and implements LensSession on top of it. Each setting is
 * a private delegate field pairing a key with a default. Its public getter and setter call that
 * delegate directly with this and a reference to the field, which the delegates ignore. Two
 * getters also parse stored strings as JSON with Gson, so the setters for meeting start parameters
 * and app configuration need JSON matching those classes.
 */
package app.prefs

import android.content.Context
import com.google.gson.Gson
import com.jaldevex.sdk.data.AppConfigDataV2
import com.jaldevex.sdk.data.GoLiveResponse

/**
 * Simple persisted storage for the SDK
 */
class SdkPreferences(
        private val context: Context
) : LensSession {

    /**
     * Lazy, so the file is opened on the first read or write rather than in the constructor. It is
     * declared before the delegate fields because each of their initializers captures it.
     */
    private val prefs = lazy {
        context.applicationContext.getSharedPreferences("wise_sdk_prefs", Context.MODE_PRIVATE)
    }

    /**
     * Returns an empty string until setJwtToken has stored a value under jwt_token.
     */
    override fun getJwtToken() = jwtToken.getValue(this, this::jwtToken)

    override fun setJwtToken(jwtToken: String) {
        this.jwtToken.setValue(this, this::jwtToken, jwtToken)
    }

    override fun setLensUserId(lensUserId: String) {
        this.lensUserId.setValue(this, this::lensUserId, lensUserId)
    }

    override fun getLensUserId() = lensUserId.getValue(this, this::lensUserId)

    /**
     * Declaring delegate fields after the methods that use them is harmless. Those methods only
     * run after construction, when every field is already initialized.
     */
    private val jwtToken = StringPrefDelegate(
            // JWT Token
            prefs, "jwt_token", ""
    )

    private val lensUserId = StringPrefDelegate(
            // Lens User Id
            prefs, "lens_user_id", ""
    )


    private val jwtTokenExpiryTime = LongPrefDelegate(
            // JWT Token Expiry Time
            prefs, "jwt_token_expiry_time", 0L
    )


    override fun getApiKey(): String {
        return apiKey.getValue(this, this::apiKey)
    }

    override fun setApiKey(apiKey: String) {
        this.apiKey.setValue(this, this::apiKey, apiKey)
    }

    private val apiKey = StringPrefDelegate(
            // ApiKey
            prefs, "api_key", ""
    )


    /**
     * Stored under meeting_token. The key string, not the field name, identifies the entry on
     * disk, so changing the key would leave earlier values unread, and two fields sharing a key
     * would share one value.
     */
    override fun getClassroomPublicToken(): String {
        return classroomPublicToken.getValue(this, this::classroomPublicToken)
    }

    override fun setClassroomPublicToken(token: String) {
        this.classroomPublicToken.setValue(this, this::classroomPublicToken, token)
    }

    // Classroom Public Token
    private val classroomPublicToken = StringPrefDelegate(
            prefs, "meeting_token", ""
    )


    override fun getMeetingDisplayName(): String {
        return meetingDisplayName.getValue(this, this::meetingDisplayName)
    }

    override fun setMeetingDisplayName(name: String) {
        meetingDisplayName.setValue(this, this::meetingDisplayName, name)
    }

    private val meetingDisplayName = StringPrefDelegate(
            // Classroom Display Name
            prefs, "meeting_display_name", ""
    )


    override fun getMeetingCustomerKey(): String {
        return meetingCustomerKey.getValue(this, this::meetingCustomerKey)
    }

    override fun setMeetingCustomerKey(token: String) {
        meetingCustomerKey.setValue(this, this::meetingCustomerKey, token)
    }

    private val meetingCustomerKey = StringPrefDelegate(
            prefs, "customer_key", ""
    )


    /**
     * Has no override, so it is not part of LensSession. parseGoLiveResponse reads this value, so
     * the string given to setStartMeetingParams is expected to be GoLiveResponse JSON.
     */
    fun getStartMeetingParams(): String {
        return startMeetingParams.getValue(this, this::startMeetingParams)
    }

    override fun setStartMeetingParams(params: String) {
        this.startMeetingParams.setValue(this, this::startMeetingParams, params)
    }

    // Class Params
    private val startMeetingParams = StringPrefDelegate(
            prefs, "meeting_start_params", ""
    )


    /**
     * Join parameters are kept as an opaque string. Unlike the start parameters, nothing in this
     * class parses them.
     */
    override fun getJoinMeetingParams(): String {
        return joinMeetingParams.getValue(this, this::joinMeetingParams)
    }

    override fun setJoinMeetingParams(params: String) {
        joinMeetingParams.setValue(this, this::joinMeetingParams, params)
    }

    // Join Meeting Params
    private val joinMeetingParams = StringPrefDelegate(
            prefs, "meeting_join_params", ""
    )


    /**
     * user_id is its own entry, separate from lens_user_id and zoom_user_id, each with its own key
     * and setter.
     */
    override fun getUserId() = userId.getValue(this, this::userId)

    override fun setUserId(userId: String) {
        this.userId.setValue(this, this::userId, userId)
    }

    private val userId = StringPrefDelegate(
            // User Id
            prefs, "user_id", ""
    )


    override fun getAuthToken() = authToken.getValue(this, this::authToken)

    override fun setAuthToken(authToken: String) {
        this.authToken.setValue(this, this::authToken, authToken)
    }

    /**
     * The auth token lives under pref_token, separate from jwt_token.
     */
    private val authToken = StringPrefDelegate(
            // Auth Token
            prefs, "pref_token", ""
    )


    override fun isEnableEventBus() = enableEventBus.getValue(this, this::enableEventBus)

    override fun setEnableEventBus(eventBus: Boolean) {
        // Calls saveValue directly, which for these delegates does the same as setValue.
        enableEventBus.saveValue(this, this::enableEventBus, eventBus)
    }

    private val enableEventBus = BooleanPrefDelegate(
            // Whether the event bus is enabled
            prefs, "enable_event_bus", false
    )


    /**
     * Holds the raw JSON that getAppConfigData parses. It is an empty string until setAppConfig
     * runs.
     */
    fun getAppConfig(): String {
        return appConfig.getValue(this, this::appConfig)
    }

    override fun setAppConfig(appConfig: String) {
        this.appConfig.setValue(this, this::appConfig, appConfig)
    }

    private val appConfig = StringPrefDelegate(
            // AppConfig String
            prefs, "app_config", ""
    )


    override fun parseGoLiveResponse(): GoLiveResponse {
        // Builds a new Gson and parses the stored string on every call, so changes made through
        // setStartMeetingParams show up at once. Malformed JSON throws JsonSyntaxException to the
        // caller.
        return Gson().fromJson(getStartMeetingParams(), GoLiveResponse::class.java)
    }

    /**
     * Returns a nullable value, unlike parseGoLiveResponse, and parses the stored string on each
     * call in the same way.
     */
    override fun getAppConfigData(): AppConfigDataV2? {
        return Gson().fromJson(getAppConfig(), AppConfigDataV2::class.java)
    }

    override fun getLastMeetingId(): String {
        return lastMeetingId.getValue(this, this::lastMeetingId)
    }

    /**
     * Overwrites the previous meeting id, so only the latest one is kept.
     */
    override fun setLastMeetingId(meetingId: String) {
        this.lastMeetingId.setValue(this, this::lastMeetingId, meetingId)
    }


    private val lastMeetingId = StringPrefDelegate(
            // Store Last Meeting ID
            prefs, "last_meeting_id", ""
    )

    override fun getLastMeetingPassword(): String {
        return lastMeetingPassword.getValue(this, this::lastMeetingPassword)
    }

    override fun setLastMeetingPassword(password: String) {
        this.lastMeetingPassword.setValue(this, this::lastMeetingPassword, password)
    }

    private val lastMeetingPassword = StringPrefDelegate(
            // Store Last Meeting Password
            prefs, "last_meeting_password", ""
    )

    override fun getZoomUserId(): String {
        return zoomUserId.getValue(this, this::zoomUserId)
    }

    override fun setZoomUserId(userId: String) {
        this.zoomUserId.setValue(this, this::zoomUserId, userId)
    }

    private val zoomUserId = StringPrefDelegate(
            prefs, "zoom_user_id", ""
    )

    override fun getNamespace(): String {
        return namespace.getValue(this, this::namespace)
    }

    override fun setNamespace(namespace: String) {
        this.namespace.setValue(this, this::namespace, namespace)
    }

    private val namespace = StringPrefDelegate(
            prefs, "namespace", ""
    )

    override fun getVendorId(): String {
        return vendorId.getValue(this, this::vendorId)
    }

    override fun setVendorId(vendorId: String) {
        this.vendorId.setValue(this, this::vendorId, vendorId)
    }

    private val vendorId = StringPrefDelegate(
            prefs, "vendor_id", ""
    )

    /**
     * Returns -1 until setNotificationTitleResId stores an id.
     */
    override fun getNotificationTitleResId() = notificationTitleResId.getValue(this, this::notificationTitleResId)

    override fun setNotificationTitleResId(title: Int) {
        this.notificationTitleResId.saveValue(this, this::notificationTitleResId, title)
    }

    private val notificationTitleResId = IntPrefDelegate(
            prefs, "notification_title_res_id", -1
    )

    /**
     * Defaults to false, so the participant tab counts as shown until setHideParticipantTab(true)
     * is saved.
     */
    override fun isHideParticipantTab(): Boolean {
        return hideParticipantTab.getValue(this, this::hideParticipantTab)
    }

    override fun setHideParticipantTab(isHidden: Boolean) {
        hideParticipantTab.saveValue(this, this::hideParticipantTab, isHidden)
    }

    private val hideParticipantTab = BooleanPrefDelegate(prefs, "hide_participants_tab", false)

    /**
     * Read by UiUtils.ensureUuid, which fills it with a random UUID when it is blank.
     */
    override fun getXWiseUuid(): String = xWiseUuid.getValue(this, this::xWiseUuid)

    override fun setXWiseUuid(uuid: String) {
        this.xWiseUuid.setValue(this, this::xWiseUuid, uuid)
    }

    private val xWiseUuid = StringPrefDelegate(prefs, "x_wise_uuid", "")

    private val zoomInitStartTime =
            LongPrefDelegate(prefs, "zoom_init_start_time", 0L)

    /**
     * Start and end times are independent entries, each 0L until set. A caller computing a
     * duration has to check that both were saved.
     */
    override fun getJoinMeetingStartTime(): Long = this.joinMeetingStartTime.getValue(this, this::joinMeetingStartTime)

    override fun setJoinMeetingStartTime(time: Long) {
        this.joinMeetingStartTime.saveValue(this, this::joinMeetingStartTime, time)
    }

    private val joinMeetingStartTime =
            LongPrefDelegate(prefs, "join_meeting_start_time", 0L)


    override fun getJoinMeetingEndTime(): Long = this.joinMeetingEndTime.getValue(this, this::joinMeetingEndTime)

    override fun setJoinMeetingEndTime(time: Long) {
        this.joinMeetingEndTime.saveValue(this, this::joinMeetingEndTime, time)
    }

    private val joinMeetingEndTime =
            LongPrefDelegate(prefs, "join_meeting_end_time", 0L)

    override fun isLensEnabled(): Boolean {
        return isLensEnabled.getValue(this, this::isLensEnabled)
    }

    override fun setLensEnabled(enabled: Boolean) {
        isLensEnabled.saveValue(this, this::isLensEnabled, enabled)
    }

    private val isLensEnabled = BooleanPrefDelegate(prefs, "is_lens_enabled", false)

    private val isNudgesEnabled = BooleanPrefDelegate(prefs, "is_nudges_enabled", false)

    override fun setLiveClass(isLive: Boolean) {
        isLiveClass.saveValue(this, this::isLiveClass, isLive)
    }

    private val isLiveClass = BooleanPrefDelegate(prefs, "is_live_class", false)

    override fun isGalleryViewDisabled(): Boolean {
        return galleryViewDisabled.getValue(this, this::galleryViewDisabled)
    }

    private val galleryViewDisabled = BooleanPrefDelegate(prefs, "is_gallery_view_disabled", false)

    override fun setScreenCaptureDisabled(isDisabled: Boolean) {
        isScreenCaptureDisabled.saveValue(this, this::isScreenCaptureDisabled, isDisabled)
    }

    private val isScreenCaptureDisabled =
            BooleanPrefDelegate(prefs, "is_screen_capture_disabled", false)

    override fun getLensIconResId(): Int {
        return lensIconResId.getValue(this, this::lensIconResId)
    }

    override fun setLensIconResId(icon: Int) {
        this.lensIconResId.saveValue(this, this::lensIconResId, icon)
    }

    override fun getLensNotificationIconResId(): Int {
        return lensNotificationIconResId.getValue(this, this::lensNotificationIconResId)
    }

    private val lensNotificationIconResId =
        IntPrefDelegate(prefs, "lens_notification_icon_res_id", -1)

    private val lensIconResId = IntPrefDelegate(prefs, "lens_icon_res_id", -1)

    companion object
}

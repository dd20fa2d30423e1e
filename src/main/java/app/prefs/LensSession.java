/*
 * Declares paired getters and setters for stored values, so a caller sets a value and later reads
 * it back through the matching getter while the implementation decides how each is kept. Some
 * members break the pairing: start-meeting params, the app config string and the live-class flag
 * can only be written, and parseGoLiveResponse and getAppConfigData return SDK data types rather
 * than plain values.
 */
package app.prefs;

import com.jaldevex.sdk.data.AppConfigDataV2;
import com.jaldevex.sdk.data.GoLiveResponse;

/**
 * The live-class SDK's stored settings, one key each, as SdkPreferences keeps them. Kotlin callers
 * read the getters as properties (settings.authToken, lensSession.userId).
 */
public interface LensSession {

    String getJwtToken();

    void setJwtToken(String jwtToken);

    String getLensUserId();

    void setLensUserId(String lensUserId);

    String getApiKey();

    void setApiKey(String apiKey);

    String getClassroomPublicToken();

    void setClassroomPublicToken(String token);

    String getMeetingDisplayName();

    void setMeetingDisplayName(String name);

    String getMeetingCustomerKey();

    void setMeetingCustomerKey(String token);

    void setStartMeetingParams(String params);

    String getJoinMeetingParams();

    void setJoinMeetingParams(String params);

    String getUserId();

    void setUserId(String userId);

    String getAuthToken();

    void setAuthToken(String authToken);

    boolean isEnableEventBus();

    void setEnableEventBus(boolean eventBus);

    /**
     * Takes a string, while getAppConfigData returns an AppConfigDataV2; whether one feeds the
     * other is left to the implementation.
     */
    void setAppConfig(String appConfig);

    GoLiveResponse parseGoLiveResponse();

    AppConfigDataV2 getAppConfigData();

    String getLastMeetingId();

    void setLastMeetingId(String meetingId);

    String getLastMeetingPassword();

    void setLastMeetingPassword(String password);

    String getZoomUserId();

    void setZoomUserId(String userId);

    String getNamespace();

    void setNamespace(String namespace);

    String getVendorId();

    void setVendorId(String vendorId);

    int getNotificationTitleResId();

    void setNotificationTitleResId(int title);

    int getLensNotificationIconResId();

    boolean isHideParticipantTab();

    void setHideParticipantTab(boolean isHidden);

    String getXWiseUuid();

    void setXWiseUuid(String uuid);

    /**
     * Start and end are longs; their difference gives a join duration only when both use the same
     * unit, for example 1500 and 4500 give 3000.
     */
    long getJoinMeetingStartTime();

    void setJoinMeetingStartTime(long time);

    long getJoinMeetingEndTime();

    void setJoinMeetingEndTime(long time);

    boolean isLensEnabled();

    void setLensEnabled(boolean enabled);

    void setLiveClass(boolean isLive);

    /**
     * isGalleryViewDisabled has no setter here and setScreenCaptureDisabled has no getter, so they
     * are two separate values, not one flag.
     */
    boolean isGalleryViewDisabled();

    void setScreenCaptureDisabled(boolean isDisabled);

    int getLensIconResId();

    void setLensIconResId(int icon);
}

package app.prefs;

import com.jaldevex.sdk.data.AppConfigDataV2;
import com.jaldevex.sdk.data.GoLiveResponse;

/**
 * The live-class SDK's stored settings, one key each, as SdkPreferences keeps them. Kotlin callers
 * read the getters as properties (settings.authToken2, lensSession.userId).
 */
public interface LensSession {

    String getJwtToken2();

    void setJwtToken(String jwtToken);

    String getLensUserId2();

    void setLensUserId(String lensUserId);

    String getApiKey();

    void setApiKey(String apiKey);

    String getClassroomPublicToken2();

    void setClassroomPublicToken(String token);

    String getMeetingDisplayName2();

    void setMeetingDisplayName(String name);

    String getMeetingCustomerKey2();

    void setMeetingCustomerKey(String token);

    void setStartMeetingParams(String params);

    String getJoinMeetingParams2();

    void setJoinMeetingParams(String params);

    String getUserId();

    void setUserId(String userId);

    String getAuthToken2();

    void setAuthToken(String authToken);

    boolean isEnableEventBus();

    void setEnableEventBus(boolean eventBus);

    void setAppConfig(String appConfig);

    GoLiveResponse parseGoLiveResponse();

    AppConfigDataV2 getAppConfigData();

    String getLastMeetingId2();

    void setLastMeetingId(String meetingId);

    String getLastMeetingPassword2();

    void setLastMeetingPassword(String password);

    String getZoomUserId();

    void setZoomUserId(String userId);

    String getNamespace();

    void setNamespace(String namespace);

    String getVendorId();

    void setVendorId(String vendorId);

    int getNotificationTitleResId2();

    void setNotificationTitleResId(int title);

    int getLensNotificationIconResId2();

    boolean isHideParticipantTab2();

    void setHideParticipantTab(boolean isHidden);

    String getXWiseUuid2();

    void setXWiseUuid(String uuid);

    long getJoinMeetingStartTime2();

    void setJoinMeetingStartTime(long time);

    long getJoinMeetingEndTime2();

    void setJoinMeetingEndTime(long time);

    boolean isLensEnabled2();

    void setLensEnabled(boolean enabled);

    void setLiveClass(boolean isLive);

    boolean isGalleryViewDisabled();

    void setScreenCaptureDisabled(boolean isDisabled);

    int getLensIconResId2();

    void setLensIconResId(int icon);
}

package us.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the video-meeting SDK's entry point (the SDK is not published in a public
 * repository). Initialising always succeeds; the meeting itself is kept in this process by the
 * services below, with no server behind it.
 */
public class ZoomSDK {

    private static ZoomSDK instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MeetingService meetingService = new MeetingService(this);
    private final InMeetingService inMeetingService = new InMeetingService();
    private final ZoomUIService zoomUIService = new ZoomUIService();
    private final MeetingSettingsHelper meetingSettingsHelper = new MeetingSettingsHelper();
    private boolean initialized;
    private Context appContext;
    private WeakReference<Activity> meetingActivity = new WeakReference<>(null);

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Reports success on the main thread, as the SDK does once it is ready.
     */
    public void initialize(Context context, ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        mainHandler.post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onZoomSDKInitializeResult(ZoomError.ZOOM_ERROR_SUCCESS, 0);
            }
        });
    }

    public String getVersion(Context context) {
        return "standin-1.0";
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public InMeetingService getInMeetingService() {
        return inMeetingService;
    }

    public ZoomUIService getZoomUIService() {
        return zoomUIService;
    }

    public MeetingSettingsHelper getMeetingSettingsHelper() {
        return meetingSettingsHelper;
    }

    Handler mainHandler() {
        return mainHandler;
    }

    Context appContext() {
        return appContext;
    }

    void setMeetingActivity(Activity activity) {
        meetingActivity = new WeakReference<>(activity);
    }

    Activity meetingActivity() {
        return meetingActivity.get();
    }
}

package us.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the video-meeting SDK's meeting service. Joining moves the status through
 * CONNECTING to INMEETING and opens the meeting screen set with ZoomUIService.setNewMeetingUI;
 * leaving reports the end, returns the status to IDLE and closes that screen. Each step runs on
 * the main thread after the call returns, as the SDK's do.
 */
public class MeetingService {

    // Reason given to onMeetingLeaveComplete when this user leaves or ends the meeting.
    static final long LEAVE_REASON_SELF = 0;

    private final ZoomSDK sdk;
    private final List<MeetingServiceListener> listeners = new CopyOnWriteArrayList<>();
    private MeetingStatus status = MeetingStatus.MEETING_STATUS_IDLE;
    private Class<? extends Activity> meetingActivityClass;

    MeetingService(ZoomSDK sdk) {
        this.sdk = sdk;
    }

    /**
     * Returns 0 when the join has started; 1 for a missing meeting number, 2 while another meeting
     * is going on.
     */
    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        if (params == null || params.meetingNo == null || params.meetingNo.trim().isEmpty()) {
            return 1;
        }
        if (status != MeetingStatus.MEETING_STATUS_IDLE) {
            return 2;
        }
        Class<? extends Activity> ui = sdk.getZoomUIService().getNewMeetingUI();
        meetingActivityClass = ui != null ? ui : NewMeetingActivity.class;
        setStatus(MeetingStatus.MEETING_STATUS_CONNECTING);
        sdk.mainHandler().post(() -> {
            notifyStatus();
            openMeetingActivity(context);
        });
        sdk.mainHandler().post(() -> {
            if (status != MeetingStatus.MEETING_STATUS_CONNECTING) {
                return;
            }
            sdk.getInMeetingService().enter(params, options, sdk.getMeetingSettingsHelper());
            setStatus(MeetingStatus.MEETING_STATUS_INMEETING);
            notifyStatus();
            sdk.getInMeetingService().announceJoin();
        });
        return 0;
    }

    public void addListener(MeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    /**
     * Brings the meeting screen back while a meeting is going on.
     */
    public void returnToMeeting(Context context) {
        if (status == MeetingStatus.MEETING_STATUS_CONNECTING || status == MeetingStatus.MEETING_STATUS_INMEETING) {
            openMeetingActivity(context);
        }
    }

    /**
     * Leaves the meeting; with end set a host ends it for everyone. Either way this user's meeting
     * is over.
     */
    public void leaveCurrentMeeting(boolean end) {
        if (status == MeetingStatus.MEETING_STATUS_IDLE || status == MeetingStatus.MEETING_STATUS_DISCONNECTING) {
            return;
        }
        setStatus(MeetingStatus.MEETING_STATUS_DISCONNECTING);
        sdk.mainHandler().post(() -> {
            notifyStatus();
            sdk.getInMeetingService().leave(LEAVE_REASON_SELF);
            setStatus(MeetingStatus.MEETING_STATUS_IDLE);
            notifyStatus();
            Activity activity = sdk.meetingActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        });
    }

    public MeetingStatus getMeetingStatus() {
        return status;
    }

    public String getCurrentMeetingUrl() {
        return sdk.getInMeetingService().getCurrentMeetingUrl();
    }

    private void setStatus(MeetingStatus status) {
        this.status = status;
    }

    private void notifyStatus() {
        MeetingStatus current = status;
        for (MeetingServiceListener listener : listeners) {
            listener.onMeetingStatusChanged(current, 0, 0);
        }
    }

    private void openMeetingActivity(Context context) {
        Context from = context != null ? context : sdk.appContext();
        if (from == null || meetingActivityClass == null) {
            return;
        }
        Intent intent = new Intent(from, meetingActivityClass);
        boolean liveActivity = from instanceof Activity
                && !((Activity) from).isFinishing() && !((Activity) from).isDestroyed();
        if (liveActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            from = from.getApplicationContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        from.startActivity(intent);
    }
}

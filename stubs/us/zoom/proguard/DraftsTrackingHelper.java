// Stand-in for the meeting SDK's scheduled messages tracking and fragment routing helper
// (us.zoom.proguard.DraftsTrackingHelper), which no registry serves: events go to the log; a route result is a
// fragment result holding the action.
package us.zoom.proguard;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

public class DraftsTrackingHelper {
    private static void track(String event) {
        Log.d("DraftsTrackingHelper", event);
    }

    public static void trackEditScheduledTime(ZoomInstance inst) {
        track("edit scheduled time");
    }

    public static void trackEditMessage(ZoomInstance inst) {
        track("edit message");
    }

    public static void trackSendNow(ZoomInstance inst) {
        track("send now");
    }

    public static void trackCancelSchedule(ZoomInstance inst) {
        track("cancel schedule");
    }

    public static void trackDeleteSchedule(ZoomInstance inst) {
        track("delete schedule");
    }

    public static void sendFragmentResult(String key, String action, FragmentManager fragmentManager, String requestKey) {
        Bundle result = new Bundle();
        result.putString(key, action);
        fragmentManager.setFragmentResult(requestKey, result);
    }
}

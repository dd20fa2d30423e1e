// Stand-in for the meeting SDK's meeting event tracker (us.zoom.proguard.MeetingEventTracker), which no registry
// serves: events go to the log.
package us.zoom.proguard;

import android.util.Log;

public class MeetingEventTracker {
    public static void trackEvent(int event, int location) {
        Log.d("MeetingEventTracker", "event " + event + " at " + location);
    }
}

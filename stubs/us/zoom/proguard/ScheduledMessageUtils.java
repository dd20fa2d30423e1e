// Stand-in for the meeting SDK's scheduled message helper (us.zoom.proguard.ScheduledMessageUtils), which no
// registry serves: scheduling is on as the messenger's setting says.
package us.zoom.proguard;

import android.content.Context;

public class ScheduledMessageUtils {
    public static boolean isScheduledMessageEnabled(Context context) {
        return AppContextHolder.getMessengerInst().getZoomMessenger().isScheduledMessageEnabled();
    }
}

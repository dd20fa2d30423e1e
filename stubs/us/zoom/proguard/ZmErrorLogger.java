// Stand-in for the meeting SDK's error reporter (us.zoom.proguard.ZmErrorLogger), which no registry serves: the
// error goes to android.util.Log.
package us.zoom.proguard;

import android.util.Log;

public class ZmErrorLogger {
    public static void report(Throwable error) {
        Log.e("ZmErrorLogger", "reported", error);
    }
}

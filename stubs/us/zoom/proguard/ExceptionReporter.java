// Stand-in for the meeting SDK's exception reporter (us.zoom.proguard.ExceptionReporter), which no registry serves:
// the exception goes to the log.
package us.zoom.proguard;

import android.util.Log;

public class ExceptionReporter {
    public static void showException(Throwable error) {
        Log.e("ExceptionReporter", "reported", error);
    }
}

// Stand-in for the meeting SDK's logger (us.zoom.core.helper.ZMLog), which no registry serves: lines go to
// android.util.Log.
package us.zoom.core.helper;

import android.util.Log;

public class ZMLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, Throwable error, String message) {
        Log.e(tag, message, error);
    }
}

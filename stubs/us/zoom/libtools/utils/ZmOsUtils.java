// Stand-in for the meeting SDK's OS-version helper (us.zoom.libtools.utils.ZmOsUtils), which no registry serves.
package us.zoom.libtools.utils;

import android.os.Build;

public class ZmOsUtils {
    public static boolean isAtLeastT() {
        return Build.VERSION.SDK_INT >= 33;
    }
}

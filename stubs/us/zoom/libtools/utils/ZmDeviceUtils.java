// Stand-in for the meeting SDK's device helper (us.zoom.libtools.utils.ZmDeviceUtils), which no registry serves: a
// tablet is a screen at least 600dp wide at its narrowest.
package us.zoom.libtools.utils;

import android.content.Context;

import us.zoom.proguard.AppContextHolder;

public class ZmDeviceUtils {
    public static boolean isTabletNew() {
        return isTabletNew(AppContextHolder.getInstance());
    }

    public static boolean isTabletNew(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}

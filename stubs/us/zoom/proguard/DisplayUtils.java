// Stand-in for the meeting SDK's display helper (us.zoom.proguard.DisplayUtils), which no registry serves: the
// display's size in pixels.
package us.zoom.proguard;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtils {
    public static Point getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}

// Stand-in for the meeting SDK's conference UI helpers (us.zoom.proguard.ConfUIUtils), which no registry serves:
// no conference keeps the window fullscreen here; a fragment's observers live as long as its view.
package us.zoom.proguard;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

public class ConfUIUtils {
    public static boolean shouldKeepFullscreen(Activity activity) {
        return false;
    }

    public static LifecycleOwner resolveOwner(Fragment fragment) {
        return fragment.getView() != null ? fragment.getViewLifecycleOwner() : fragment;
    }
}

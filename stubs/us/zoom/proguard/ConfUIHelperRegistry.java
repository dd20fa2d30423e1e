// Stand-in for the meeting SDK's conference helper registry (us.zoom.proguard.ConfUIHelperRegistry), which no
// registry serves: the conference screen that registers its helpers (fullscreen, scenes) is absent, so an
// activity has none.
package us.zoom.proguard;

import android.app.Activity;

public class ConfUIHelperRegistry {
    private static final ConfUIHelperRegistry INSTANCE = new ConfUIHelperRegistry();

    public static ConfUIHelperRegistry getInstance() {
        return INSTANCE;
    }

    public Object getHelper(Activity activity, String helperClass) {
        return null;
    }
}

// Stand-in for the meeting SDK's base activity (us.zoom.uicommon.activity.ZMActivity), which no registry serves: a
// plain androidx fragment activity, active while started, in front while resumed.
package us.zoom.uicommon.activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

public class ZMActivity extends FragmentActivity {
    public boolean isActive() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    private static ZMActivity frontActivity;

    /** The activity in front (resumed), or null. */
    public static ZMActivity getFrontActivity() {
        return frontActivity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        frontActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (frontActivity == this) {
            frontActivity = null;
        }
    }
}

// Stand-in for the meeting SDK's base activity (us.zoom.uicommon.activity.ZMActivity), which no registry serves: a
// plain androidx fragment activity, active while started.
package us.zoom.uicommon.activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

public class ZMActivity extends FragmentActivity {
    public boolean isActive() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}

// Stand-in for the meeting SDK's base activity (us.zoom.uicommon.activity.ZMActivity), which no registry serves: a
// plain androidx fragment activity.
package us.zoom.uicommon.activity;

import androidx.fragment.app.FragmentActivity;

public class ZMActivity extends FragmentActivity {
}

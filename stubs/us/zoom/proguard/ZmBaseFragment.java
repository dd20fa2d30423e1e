// Stand-in for the meeting SDK's base fragment (us.zoom.proguard.ZmBaseFragment), which no registry serves: a
// plain androidx fragment.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

public class ZmBaseFragment extends Fragment {
}

// Stand-in for the meeting SDK's base fragment (us.zoom.proguard.ZMBaseFragment), which no registry serves: a
// fragment (a dialog when shown as one) that closes itself (its host screen, when it is the screen's only fragment) and finds the fragment
// manager it shows dialogs in.
package us.zoom.proguard;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class ZMBaseFragment extends DialogFragment {
    public static final int FRAGMENT_MANAGER_ACTIVITY = 2;

    /** Closes this fragment; with a result, the host learns it was confirmed. */
    public void finishFragment(boolean withResult) {
        Activity host = getActivity();
        if (host instanceof com.belrozo.videobox.SimpleActivity) {
            host.setResult(withResult ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            host.finish();
        } else if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public FragmentManager getFragmentManagerByType(int type) {
        if (type == FRAGMENT_MANAGER_ACTIVITY && getActivity() != null) {
            return getActivity().getSupportFragmentManager();
        }
        return getParentFragmentManager();
    }

    /** Closes this fragment, as with a result when the code is RESULT_OK. */
    public void finishFragment(int resultCode) {
        finishFragment(resultCode == Activity.RESULT_OK);
    }
}

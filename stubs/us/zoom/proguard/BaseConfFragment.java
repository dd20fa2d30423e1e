// Stand-in for the meeting SDK's conference fragment base (us.zoom.proguard.BaseConfFragment), which no registry
// serves: a fragment that sets up its live data when created, registers its UI observers once its view exists
// (unregisters them with it), and hears of real pauses and resumes.
package us.zoom.proguard;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseConfFragment extends Fragment {
    protected final BaseAddOrRemoveConfLiveDataImpl mBaseAddOrRemoveConfLiveDataImpl = new BaseAddOrRemoveConfLiveDataImpl();

    protected abstract String getTAG();

    protected abstract void initLiveData();

    protected abstract void registerUIs();

    protected abstract void unRegisterUIs();

    protected void onRealPause() {
    }

    protected void onRealResume() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLiveData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerUIs();
    }

    @Override
    public void onDestroyView() {
        unRegisterUIs();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        onRealResume();
    }

    @Override
    public void onPause() {
        // a pause for a configuration change is no real pause
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            onRealPause();
        }
        super.onPause();
    }
}

// Stand-in for the meeting SDK's container fragment (us.zoom.proguard.ContainerFragment), which no registry
// serves: a full-screen fragment holding the named fragment (and any added later) over the current screen.
package us.zoom.proguard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ContainerFragment extends Fragment {
    private static final String ARG_FRAGMENT = "fragment_class";
    private static final String ARG_ARGUMENTS = "fragment_args";

    public static void show(FragmentManager fragmentManager, String fragmentClass, Bundle args) {
        show(fragmentManager, fragmentClass, args, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(View.generateViewId());
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null && getArguments() != null && getArguments().getString(ARG_FRAGMENT) != null) {
            Fragment fragment = getChildFragmentManager().getFragmentFactory()
                    .instantiate(requireContext().getClassLoader(), getArguments().getString(ARG_FRAGMENT));
            fragment.setArguments(getArguments().getBundle(ARG_ARGUMENTS));
            addFragment(fragment);
        }
    }

    public void addFragment(Fragment fragment) {
        addFragment(fragment, false);
    }

    /** Shows the named fragment in a new container; on the back stack, the back key closes it. */
    public static void show(FragmentManager fragmentManager, String fragmentClass, Bundle args, boolean addToBackStack) {
        if (fragmentManager == null) {
            return;
        }
        ContainerFragment container = new ContainerFragment();
        Bundle containerArgs = new Bundle();
        containerArgs.putString(ARG_FRAGMENT, fragmentClass);
        containerArgs.putBundle(ARG_ARGUMENTS, args);
        container.setArguments(containerArgs);
        FragmentTransaction transaction = fragmentManager.beginTransaction().add(android.R.id.content, container);
        if (addToBackStack) {
            transaction.addToBackStack(fragmentClass);
        }
        transaction.commit();
    }

    /** Adds a page over the ones shown; on the back stack, the back key returns to the page before. */
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction().add(requireView().getId(), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}

// Stand-in for the meeting SDK's fragment host activity (com.belrozo.videobox.SimpleActivity), which no registry
// serves: opens a screen that shows the named fragment with its arguments (a modal one, or one whose fragment keeps
// the back key, stays on back).
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import us.zoom.uicommon.activity.ZMActivity;

public class SimpleActivity extends ZMActivity {
    private static final String ARG_FRAGMENT = "fragment_class";
    private static final String ARG_ARGUMENTS = "fragment_args";
    private static final String ARG_MODAL = "fragment_modal";

    /** A shown fragment that answers the keyboard, search and overlay questions of its screen. */
    public interface ActivityListener {
        void onKeyboardOpen();

        void onKeyboardClosed();

        boolean onSearchRequested();

        boolean isOverlayVisible();
    }

    /** A shown fragment that may keep the back key (onBackPressed true) from closing its screen. */
    public interface BackPressListener {
        boolean onBackPressed();

        boolean isBackPressHandled();

        void onKeyboardOpen();

        void onKeyboardClosed();

        boolean onSearchRequested();
    }

    /** Opens the fragment's screen; a modal one is not closed by the back key. */
    public static void start(ZMActivity from, String fragmentClass, Bundle args, int requestCode, boolean modal) {
        from.startActivityForResult(intent(from, fragmentClass, args).putExtra(ARG_MODAL, modal), requestCode);
    }

    public static void start(Fragment from, String fragmentClass, Bundle args, int requestCode, boolean modal) {
        from.startActivityForResult(intent(from.requireContext(), fragmentClass, args).putExtra(ARG_MODAL, modal), requestCode);
    }

    private static Intent intent(android.content.Context from, String fragmentClass, Bundle args) {
        return new Intent(from, SimpleActivity.class).putExtra(ARG_FRAGMENT, fragmentClass).putExtra(ARG_ARGUMENTS, args);
    }

    public static void show(Fragment from, String fragmentClass, Bundle args, int requestCode) {
        Intent intent = new Intent(from.requireContext(), SimpleActivity.class)
                .putExtra(ARG_FRAGMENT, fragmentClass)
                .putExtra(ARG_ARGUMENTS, args);
        from.startActivityForResult(intent, requestCode);
    }

    /** Opens the fragment from an activity (the two window options do not apply here). */
    public static void show(Activity from, String fragmentClass, Bundle args, int requestCode, boolean fullScreen,
            boolean animated) {
        Intent intent = new Intent(from, SimpleActivity.class)
                .putExtra(ARG_FRAGMENT, fragmentClass)
                .putExtra(ARG_ARGUMENTS, args);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(ARG_FRAGMENT));
            fragment.setArguments(getIntent().getBundleExtra(ARG_ARGUMENTS));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (getIntent().getBooleanExtra(ARG_MODAL, false)
                || (shown instanceof BackPressListener && ((BackPressListener) shown).onBackPressed())) {
            return;
        }
        super.onBackPressed();
    }
}

// Stand-in for the meeting SDK's fragment host activity (com.belrozo.videobox.SimpleActivity), which no registry
// serves: opens a screen that shows the named fragment with its arguments.
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import us.zoom.uicommon.activity.ZMActivity;

public class SimpleActivity extends ZMActivity {
    private static final String ARG_FRAGMENT = "fragment_class";
    private static final String ARG_ARGUMENTS = "fragment_args";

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
}

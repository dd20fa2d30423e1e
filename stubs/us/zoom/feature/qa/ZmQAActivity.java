// Stand-in for the meeting SDK's Q&A host screen (us.zoom.feature.qa.ZmQAActivity), which no registry serves: shows
// the named fragment, tagged with its class name.
package us.zoom.feature.qa;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import us.zoom.uicommon.activity.ZMActivity;

public class ZmQAActivity extends ZMActivity {
    private static final String ARG_FRAGMENT = "fragment_class";
    private static final String ARG_TYPE = "type";

    public static void show(ZMActivity activity, String fragmentClass, int type) {
        activity.startActivity(new Intent(activity, ZmQAActivity.class)
                .putExtra(ARG_FRAGMENT, fragmentClass).putExtra(ARG_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            String fragmentClass = getIntent().getStringExtra(ARG_FRAGMENT);
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), fragmentClass);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, fragmentClass).commit();
        }
    }
}

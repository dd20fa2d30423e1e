/*
 * Full-screen transitional screen that runs one green room transform action passed in its start
 * intent. startTransform packs the action under transform_action and launches with an enlarge
 * animation, and onCreate hands it to GreenRoomTransformHelper.
 */
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.belrozo.videobox.mainboard.Mainboard;

import us.zoom.proguard.ActivityStarter;
import us.zoom.proguard.GreenRoomTransformAction;
import us.zoom.proguard.GreenRoomTransformHelper;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class GreenRoomTransformActivity extends ZMActivity {

    public static void startTransform(Activity activity, GreenRoomTransformAction action) {
        Intent intent = new Intent(activity, GreenRoomTransformActivity.class);
        intent.putExtra("transform_action", action);
        ActivityStarter.startActivity(activity, intent);
        activity.overridePendingTransition(R.anim.zm_enlarge_in, R.anim.zm_enlarge_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Mainboard mainboard = Mainboard.getMainboard();
        // Without an initialized Mainboard the screen closes at once instead of performing the
        // action.
        if (mainboard == null || !mainboard.isInitialized()) {
            finish();
            return;
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Acts only when not restored from saved state, so a recreated activity does not repeat
        // the transform. A missing intent or action simply closes the screen.
        if (savedInstanceState == null) {
            Intent args = getIntent();
            if (args != null) {
                GreenRoomTransformAction action = args.getParcelableExtra("transform_action");
                if (action != null) {
                    GreenRoomTransformHelper.performTransform(this, action);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    // Back presses are ignored while this screen is shown.
    @Override
    public void onBackPressed() {
    }
}

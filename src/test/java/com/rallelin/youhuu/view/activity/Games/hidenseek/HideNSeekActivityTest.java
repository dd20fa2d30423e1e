/*
 * Runs hide and seek as the Read quiz starts it and checks both ways it can end: time running out
 * finishes it with class 32 as the result, while backing out during the countdown to the next
 * class finishes it without that class being opened. The second test changes the static
 * AppConstants.auto_startclass, so it puts back 0 in a finally block to keep the value from
 * reaching later tests in the same run.
 */
package com.rallelin.youhuu.view.activity.Games.hidenseek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Hide and seek, played after a finished class (as the Read quiz starts it): when time is up it hands back the next class. */
@RunWith(RobolectricTestRunner.class)
public class HideNSeekActivityTest {

    @Test
    public void timeUpLeadsToTheNextClass() throws Exception {
        AppRun.signedIn("Ravi");
        Activity game = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HideNSeekActivity.class)
                .putExtra("screen", "Read").putExtra("level_name", "Sky").putExtra("learningBlockID", "3"));
        AppRun.settle(2000);
        game.findViewById(R.id.playbutton).performClick();
        AppRun.settle(27000);
        assertTrue(game.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        assertEquals("32", shadowOf(game).getResultIntent().getStringExtra("sid"));
    }

    @Test
    public void leavingDuringTheClassCountdownOpensNoClass() throws Exception {
        AppRun.signedIn("Ravi");
        try {
            Activity game = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HideNSeekActivity.class)
                    .putExtra("screen", "Read").putExtra("level_name", "Sky").putExtra("learningBlockID", "3"));
            AppRun.settle(2000);
            // the app's settings start the next class 5 s after time is up
            AppConstants.auto_startclass = 5;
            game.findViewById(R.id.playbutton).performClick();
            // time is up: the countdown to the next class runs
            for (int i = 0; i < 60 && !AppRun.texts(game).toString().contains("Class Starting in"); i++) {
                AppRun.settle(500);
            }
            // The countdown alone does not close the game; only the back press below does.
            assertFalse(game.isFinishing());
            game.onBackPressed();
            assertTrue(game.isFinishing());
            // 6 s outlasts the 5 s countdown, so a class that was still going to start would have
            // started by now.
            AppRun.settle(6000);
            // The next class counts as opened if any CleverTap-tagged log line mentions the
            // Suggested Book Screen; none may appear.
            assertFalse(ShadowLog.getLogsForTag("CleverTap").stream().anyMatch(log -> log.msg.contains("Suggested Book Screen")));
        } finally {
            AppConstants.auto_startclass = 0;
        }
    }
}

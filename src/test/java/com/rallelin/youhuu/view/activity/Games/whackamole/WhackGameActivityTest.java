package com.rallelin.youhuu.view.activity.Games.whackamole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mole game, played after a finished class (as the Read quiz starts it): when time is up it hands back the next class. */
@RunWith(RobolectricTestRunner.class)
public class WhackGameActivityTest {

    @Test
    public void timeUpLeadsToTheNextClass() throws Exception {
        AppRun.signedIn("Ravi");
        Activity game = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), WhackGameActivity.class)
                .putExtra("screen", "Read").putExtra("level_name", "Sky").putExtra("learningBlockID", "3"));
        AppRun.settle(2000);
        game.findViewById(R.id.playbutton).performClick();
        AppRun.settle(27000);
        assertTrue(game.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        assertEquals("32", shadowOf(game).getResultIntent().getStringExtra("sid"));
    }
}

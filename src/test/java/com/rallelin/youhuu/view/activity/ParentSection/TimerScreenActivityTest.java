/*
 * Opens the timer screen for a signed-in child, switches to the stopwatch view and steps the daily
 * time with the plus and minus buttons. The first test checks the value in the local timer table
 * and on the server once the screen is left. The second checks the toast at each limit and the
 * stored value.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Screen time: the daily time the parent sets (in half hours) is kept for the child and sent when leaving; it is at
 * least an hour, and no longer than the hours the child is allowed to play.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerScreenActivityTest {

    @Test
    public void theDailyTimeIsKeptAndSent() throws Exception {
        AppRun.signedIn("Noor");
        Activity timer = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), TimerScreenActivity.class));
        AppRun.settle(1000);
        timer.findViewById(R.id.moveto_stop_watch).performClick();
        timer.findViewById(R.id.plus_button).performClick();
        timer.findViewById(R.id.plus_button).performClick();
        AppRun.settle(500);
        // Two plus clicks move the shown time to 2.0 hr, which is stored as 120 minutes below.
        assertTrue(AppRun.texts(timer).contains("2.0 hr"));

        // Leaving the screen writes the value out. Both the first local timer row and the server's
        // first child must then read 120.
        AppRun.leave(timer);
        assertEquals("120", DataSupport.findAll(ChildTimer.class).get(0).getAllowed_time());
        String token = new PreferenceStore(timer).getStringData("token");
        JsonObject child = AppRun.backend("GET", "user/child/", token, null).getAsJsonArray("children").get(0).getAsJsonObject();
        assertEquals("120", child.getAsJsonObject("childtimer").get("allowed_time").getAsString());
    }

    @Test
    public void theDailyTimeStaysWithinTheAllowedHours() throws Exception {
        AppRun.signedIn("Lena");
        // the child may play from 9 to 11, an hour a day
        ChildTimer hours = new ChildTimer();
        hours.setIs_timer_on("True");
        hours.setIs_duration_on("True");
        hours.setLocal_timer_time_start(9);
        hours.setLocal_timer_time_end(11);
        hours.setAllowed_time("60");
        hours.updateAll("child_id = ?", new PreferenceStore(RuntimeEnvironment.getApplication()).getStringData("childid"));
        Activity timer = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), TimerScreenActivity.class));
        AppRun.settle(1000);
        timer.findViewById(R.id.moveto_stop_watch).performClick();
        // From the stored 60, a minus would go below an hour, so it is refused with the
        // less-than-hour toast.
        timer.findViewById(R.id.minus_button).performClick();
        assertEquals(timer.getString(R.string.less_than_hour), ShadowToast.getTextOfLatestToast());
        timer.findViewById(R.id.plus_button).performClick();
        timer.findViewById(R.id.plus_button).performClick();
        timer.findViewById(R.id.plus_button).performClick();
        // Three plus clicks from 60 try 90, 120 and 150 minutes. 150 exceeds the two hours between
        // 9 and 11, so only the last is refused, with the range toast, and 120 is kept.
        assertEquals(timer.getString(R.string.exceed_time_range), ShadowToast.getTextOfLatestToast());
        assertEquals("120", DataSupport.findAll(ChildTimer.class).get(0).getAllowed_time());
    }
}

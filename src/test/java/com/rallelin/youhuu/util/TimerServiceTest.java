/*
 * Each of the two tests writes the signed-in child's ChildTimer row, starts TimerService and first
 * idles the main looper, so a check within the limits opens nothing. Each test then changes the
 * row so the limit is crossed and moves the looper's clock on by 30 seconds. After that the
 * service must have started TimeToSleep with a from extra of duration or range, and stopped
 * itself.
 */
package com.rallelin.youhuu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.view.activity.ParentSection.TimeToSleep;
import com.rallelin.youhuu.view.activity.Video.OckypokyVideoTrainActivity;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The child's daily time and allowed hours, set in the parent corner: the timer ends the session when the time is used up or the hours are over. */
@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {

    /**
     * Turns the daily limit on at 30 and sets the time watched, for the given child's row only.
     * The argument is in milliseconds, so 29 * 60 * 1000 = 1,740,000 is 29 minutes.
     */
    private static void watched(String child, int millis) {
        ChildTimer timer = new ChildTimer();
        timer.setIs_duration_on("True");
        timer.setAllowed_time("30");
        timer.setLocal_duration_time_running(millis);
        timer.updateAll("child_id = ?", child);
    }

    @Test
    public void theUsedUpDailyTimeOpensTimeToSleep() throws Exception {
        AppRun.signedIn("Tara");
        Application app = RuntimeEnvironment.getApplication();
        String child = new PreferenceStore(app).getStringData("childid");
        watched(child, 29 * 60 * 1000);
        // SUB_CATEGORY is a static field, so it is reset before the video screen opens.
        AppConstants.SUB_CATEGORY = "";
        AppRun.open(new Intent(app, OckypokyVideoTrainActivity.class));
        AppRun.settle(1000);
        Intent start = shadowOf(app).getNextStartedService();
        // Skips other services the screen started until the TimerService intent is found; if there
        // is none, the loop ends on null.
        while (start != null && !TimerService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        TimerService timer = Robolectric.buildService(TimerService.class, start).create().startCommand(0, 1).get();
        // Clearing the earlier starts leaves only the activities the timer opens from here on.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // The child watches one more minute; the timer's next check ends the session.
        watched(child, 30 * 60 * 1000);
        // Moving the clock on 30 seconds runs the service's next check, which now finds 30 of 30
        // minutes used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Intent sleep = shadowOf(app).getNextStartedActivity();
        assertEquals(TimeToSleep.class.getName(), sleep.getComponent().getClassName());
        assertEquals("duration", sleep.getStringExtra("from"));
        assertTrue(AppConstants.TIMER_OFF);
        assertTrue(shadowOf(timer).isStoppedBySelf());
    }

    @Test
    public void outsideTheAllowedHoursThePlayEnds() throws Exception {
        AppRun.signedIn("Ravi");
        Application app = RuntimeEnvironment.getApplication();
        String child = new PreferenceStore(app).getStringData("childid");
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        ChildTimer hours = new ChildTimer();
        hours.setIs_timer_on("True");
        // The allowed hours run from this hour to the next, so the current time is inside them; at
        // 14:xx the range is 14 to 15.
        hours.setLocal_timer_time_start(hour);
        hours.setLocal_timer_time_end(hour + 1);
        hours.updateAll("child_id = ?", child);
        // The service is built without an intent, and its first check runs when the main looper
        // idles below.
        TimerService timer = Robolectric.buildService(TimerService.class).create().startCommand(0, 1).get();
        shadowOf(app).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // the parent moves the allowed hours past this one
        hours.setLocal_timer_time_start(hour + 1);
        // The range now starts one hour later and ends at 24, so the current hour is outside it;
        // at 14:xx the range becomes 15 to 24.
        hours.setLocal_timer_time_end(24);
        hours.updateAll("child_id = ?", child);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Intent sleep = shadowOf(app).getNextStartedActivity();
        assertEquals(TimeToSleep.class.getName(), sleep.getComponent().getClassName());
        assertEquals("range", sleep.getStringExtra("from"));
        assertTrue(shadowOf(timer).isStoppedBySelf());
    }
}

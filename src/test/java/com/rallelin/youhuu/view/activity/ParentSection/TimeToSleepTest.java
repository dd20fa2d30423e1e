/*
 * Drives the time-up screen in two ways: from a real sign-in whose stored hours make the picker
 * start it, and built directly with a lifecycle controller. Both tests end on the same outcome:
 * the timer service is stopped, the shared timer flags are flipped and the screen is finishing.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.TimerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Outside the hours the parent allowed, the child picker shows the time-up screen; its OK ends the timer and closes the app. */
@RunWith(RobolectricTestRunner.class)
public class TimeToSleepTest {

    @Test
    public void outsideTheAllowedHoursOkClosesTheApp() throws Exception {
        Activity splash = AppRun.signedIn("Mira");
        Application app = RuntimeEnvironment.getApplication();
        ChildTimer hours = new ChildTimer();
        hours.setIs_timer_on("True");
        hours.setLocal_timer_time_start(23);
        // Start and end are both hour 23, and the assertions below expect this to send the child
        // to the time-up screen with from set to range.
        hours.setLocal_timer_time_end(23);
        // updateAll writes the fields set on this object to the stored timer row of the signed-in
        // child.
        hours.updateAll("child_id = ?", new PreferenceStore(app).getStringData("childid"));
        AppRun.finishVideos(splash.getWindow().getDecorView());
        AppRun.settle(1000);
        Activity login = AppRun.open(AppRun.nextStarted(splash));
        AppRun.settle(1000);
        Intent next = AppRun.nextStarted(login);
        assertEquals(TimeToSleep.class.getName(), next.getComponent().getClassName());
        assertEquals("range", next.getStringExtra("from"));

        Activity sleep = AppRun.open(next);
        // The flag is set by hand just before the click, so the later assertFalse shows that the
        // screen cleared it.
        AppConstants.IS_TIMER_ON = true;
        sleep.findViewById(R.id.continue_bt).performClick();
        AppRun.settle(300);
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(AppConstants.TIMER_OFF);
        assertFalse(AppConstants.IS_TIMER_ON);
        assertTrue(sleep.isFinishing());
    }

    @Test
    public void leavingOnReturnFromTheParentGateEndsTheTimer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRun.device();
        ActivityController<TimeToSleep> sleep = Robolectric.buildActivity(TimeToSleep.class,
                new Intent(app, TimeToSleep.class).putExtra("from", "range")).setup();
        sleep.get().findViewById(R.id.parent_section_icon).performClick();
        // the parent gate opens over it, and its back key returns here
        sleep.pause().stop().restart().start().resume();
        AppConstants.IS_TIMER_ON = true;
        // the child then leaves with the home key
        sleep.pause().stop();
        // Only pause and stop ran, with no call to finish, so the finishing state and the stopped
        // service come from the screen's own stop handling.
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(AppConstants.IS_TIMER_ON);
        assertTrue(sleep.get().isFinishing());
    }
}

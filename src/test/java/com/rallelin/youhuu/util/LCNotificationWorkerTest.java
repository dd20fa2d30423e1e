/*
 * Signs in, sets a reminder on the second live class, then runs the reminder's work at once
 * instead of waiting for its delay. The stored ReminderCurrentClassID links the steps. The click
 * sets it to the class id, which is also the work's tag, and the worker empties it, which the
 * polling loop waits for.
 */
package com.rallelin.youhuu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.view.activity.Liveclass.LiveClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live classes: "Remind Me" on a class two hours ahead posts the app's reminder when the class starts; it opens the class list. */
@RunWith(RobolectricTestRunner.class)
public class LCNotificationWorkerTest {

    @Test
    public void theReminderIsPostedWhenTheClassStarts() throws Exception {
        AppRun.signedIn("Ravi");
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore prefs = new PreferenceStore(app);
        Activity classes = AppRun.open(new Intent(app, LiveClassActivity.class).putExtra("from", "ChildDashboard"));
        AppRun.settle(2000);
        // Row 1 is the second class in the list, and its joinclass button is the one that asks for
        // the reminder.
        AppRun.row(classes.findViewById(R.id.classDetails), 1).findViewById(R.id.joinclass).performClick();
        AppRun.settle(1000);
        assertEquals("502", prefs.getStringData(AppConstants.ReminderCurrentClassID));
        AppRun.leave(classes);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Before the work runs, no notification with id 1 has been posted.
        assertNull(shadowOf(notifications).getNotification(1));

        // The class starts: what WorkManager's scheduler does once the reminder's delay is over.
        WorkInfo due = WorkManager.getInstance(app).getWorkInfosByTag("502").get().get(0);
        WorkManagerImpl.getInstance(app).startWork(due.getId().toString());
        // Polls at most 50 times for 100 ms each, so if the worker never empties the slot the test
        // goes on to its assertions after about five seconds.
        for (int i = 0; i < 50 && !prefs.getStringData(AppConstants.ReminderCurrentClassID).isEmpty(); i++) {
            AppRun.settle(100);
        }
        Notification reminder = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.live_alert_noti), shadowOf(reminder).getContentTitle());
        // The saved intent of the content PendingIntent shows which screen a tap on the reminder
        // opens.
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(LiveClassActivity.class.getName(), open.getComponent().getClassName());
        // The class's reminder slot is free again.
        assertEquals("", prefs.getStringData(AppConstants.ReminderCurrentClassID));
    }
}

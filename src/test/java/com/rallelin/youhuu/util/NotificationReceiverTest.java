/*
 * Lets the child's home schedule the sticky note, runs its work at once and waits for notification
 * 41. It then fires the note's first action and checks that no notification is left and that a
 * toast is shown.
 */
package com.rallelin.youhuu.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.rallelin.youhuu.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The server's sticky note, scheduled when the child's home syncs, is posted when due; its "Cancel" action removes it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void cancelRemovesTheStickyNote() throws Exception {
        AppRun.childHome("Asha");
        Application app = RuntimeEnvironment.getApplication();
        // The note's time to live is over: what WorkManager's scheduler does once its delay ends.
        WorkInfo due = WorkManager.getInstance(app).getWorkInfosByTag("123").get().get(0);
        WorkManagerImpl.getInstance(app).startWork(due.getId().toString());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 50 times for 100 ms each until notification 41 is posted.
        for (int i = 0; i < 50 && shadowOf(notifications).getNotification(41) == null; i++) {
            AppRun.settle(100);
        }
        Notification note = shadowOf(notifications).getNotification(41);
        assertEquals("Keep learning!", shadowOf(note).getContentTitle());
        assertEquals("Cancel", note.actions[0].title);

        // Sending the action's PendingIntent delivers what a tap on Cancel would, and settling
        // lets its receiver run.
        note.actions[0].actionIntent.send();
        AppRun.settle(100);
        // Size 0 means every notification is gone, not only number 41.
        assertEquals(0, shadowOf(notifications).size());
        assertEquals("cancel Pressed", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Seeds one ChildTimer with 1800 seconds watched, enqueues MyDailyWorker as unique periodic work,
 * and waits for the time to drop to 0. A second, one-time run must then leave a newly set 600 in
 * place. setWatched writes every ChildTimer row, and watched reads the first one.
 */
package com.rallelin.youhuu.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.database.ChildTimer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The periodic work SplashActivity schedules: once a day the children's watched time starts at 0 again. */
@RunWith(RobolectricTestRunner.class)
public class MyDailyWorkerTest {

    private static int watched() {
        return DataSupport.findAll(ChildTimer.class).get(0).getLocal_duration_time_running();
    }

    private static void setWatched(int seconds) {
        ChildTimer timer = new ChildTimer();
        timer.setLocal_duration_time_running(seconds);
        // updateAll without a condition writes this value into every ChildTimer row.
        timer.updateAll();
    }

    @Test
    public void theWatchedTimeStartsAgainOnceADay() throws Exception {
        AppRun.freshInstall();
        Context app = RuntimeEnvironment.getApplication();
        ChildTimer timer = new ChildTimer();
        timer.setChild_id("7");
        timer.setLocal_duration_time_running(1800);
        timer.save();

        // Periodic work with no initial delay set becomes runnable right after enqueueing, and the
        // 8-hour period never passes during the test.
        PeriodicWorkRequest daily = new PeriodicWorkRequest.Builder(MyDailyWorker.class, 8, TimeUnit.HOURS).build();
        WorkManager.getInstance(app).enqueueUniquePeriodicWork("jobTag", ExistingPeriodicWorkPolicy.REPLACE, daily);
        // Waits up to 100 times for 100 ms each for the worker to zero the watched time.
        for (int i = 0; i < 100 && watched() != 0; i++) {
            AppRun.settle(100);
        }
        assertEquals(0, watched());

        // A later run on the same day leaves the time the child has watched since.
        setWatched(600);
        OneTimeWorkRequest again = new OneTimeWorkRequest.Builder(MyDailyWorker.class).build();
        WorkManager.getInstance(app).enqueue(again);
        // Waits until the one-time run reaches a finished state, so the SUCCEEDED check sees its
        // final outcome.
        for (int i = 0; i < 100 && !WorkManager.getInstance(app).getWorkInfoById(again.getId()).get().getState().isFinished(); i++) {
            AppRun.settle(100);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(again.getId()).get().getState());
        assertEquals(600, watched());
    }
}

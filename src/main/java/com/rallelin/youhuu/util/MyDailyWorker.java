package com.rallelin.youhuu.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.rallelin.youhuu.database.ChildTimer;

import org.litepal.crud.DataSupport;

import java.util.Calendar;
import java.util.List;

/**
 * Periodic work (every 8 hours, scheduled by SplashActivity). On the first run of a new day it
 * starts the children's daily screen time again: the watched time that TimerService compares
 * with the daily allowed time is set back to 0.
 */
public class MyDailyWorker extends Worker {

    private static final String LAST_RESET_DAY = "TimerResetDay";

    public MyDailyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (preferenceStore.getIntData(LAST_RESET_DAY) != today) {
            List<ChildTimer> timers = DataSupport.findAll(ChildTimer.class);
            for (ChildTimer timer : timers) {
                timer.setLocal_duration_time_running(0);
                timer.save();
            }
            preferenceStore.saveIntData(LAST_RESET_DAY, today);
        }
        return Result.success();
    }
}

package com.rallelin.youhuu.util;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.rallelin.youhuu.database.ChildTimer;
import com.rallelin.youhuu.view.activity.ParentSection.TimeToSleep;

import org.litepal.crud.DataSupport;

import java.util.Calendar;
import java.util.List;

/**
 * Enforces the current child's app timer while the video screens run. Every CHECK_INTERVAL_MS it
 * reads the child's ChildTimer row: with the time window on, an hour outside
 * [local_timer_time_start, local_timer_time_end) ends the session ("range"); with the daily
 * duration on, watched time (local_duration_time_running, ms) reaching allowed_time (minutes) ends
 * it ("duration"). Ending opens TimeToSleep, which stops this service.
 */
public class TimerService extends Service {

    private static final long CHECK_INTERVAL_MS = 30 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            String from = timeUp();
            if (from != null) {
                AppConstants.TIMER_OFF = true;
                startActivity(new Intent(getApplicationContext(), TimeToSleep.class)
                        .putExtra("from", from)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                stopSelf();
            } else {
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppConstants.TIMER_OFF = false;
        handler.removeCallbacks(check);
        handler.post(check);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    /**
     * @return "range" or "duration" when the child's time is up, else null.
     */
    private String timeUp() {
        String childId = new PreferenceStore(this).getStringData("childid");
        List<ChildTimer> timers = DataSupport.where("child_id = ?", childId).find(ChildTimer.class);
        if (timers == null || timers.isEmpty()) {
            return null;
        }
        ChildTimer timer = timers.get(0);
        if ("True".equalsIgnoreCase(timer.getIs_timer_on())) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (hour < timer.getLocal_timer_time_start() || hour >= timer.getLocal_timer_time_end()) {
                return "range";
            }
        }
        if ("True".equalsIgnoreCase(timer.getIs_duration_on()) && timer.getAllowed_time() != null
                && !timer.getAllowed_time().isEmpty()) {
            long allowedMs = Long.parseLong(timer.getAllowed_time()) * 60 * 1000L;
            if (timer.getLocal_duration_time_running() >= allowedMs) {
                return "duration";
            }
        }
        return null;
    }
}

/*
 * Posts a local live-class notification from WorkManager. The input "type" picks the kind.
 * "sticky", in any case, posts an ongoing notification built from the heading, desc and id inputs,
 * with a Cancel action that broadcasts to NotificationReceiver. Anything else posts a fixed
 * reminder, logs it to CleverTap and Firebase Analytics, and frees one of two stored reminder
 * class-id slots. Both kinds use the channel "com.rallelin.youhuu", created on API 26 and above.
 * The reminder branch returns success; the sticky branch also returns success unless notify's id
 * parsing throws.
 */
package com.rallelin.youhuu.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.view.activity.Liveclass.LiveClassActivity;

import java.util.HashMap;
import java.util.List;

public class LCNotificationWorker extends Worker {
    /**
     * Used only by the reminder branch; stickyNotification builds its own local PendingIntent.
     */
    PendingIntent pendingIntent;
    FirebaseAnalytics mFirebaseAnalytics;
    PreferenceStore preferencesStorage;

    public LCNotificationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        preferencesStorage = new PreferenceStore(context);
    }

    @Override
    public ListenableWorker.Result doWork() {

        // Calling equalsIgnoreCase on the constant tolerates a missing "type", which falls through
        // to the reminder branch.
        if ("sticky".equalsIgnoreCase(getInputData().getString("type"))){
            stickyNotification(getInputData().getString("heading"),
                    getInputData().getString("desc"),
                    getInputData().getString("id"));
        }else {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(getApplicationContext(), LiveClassActivity.class);
            // CLEAR_TOP brings an existing LiveClassActivity in the task forward, removing
            // activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "LocalNotification");

            // API 31 and above require an explicit mutability flag, so FLAG_MUTABLE is passed
            // there. Older versions use FLAG_UPDATE_CURRENT so that the extras replace those of
            // any existing PendingIntent with request code 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_MUTABLE);

            } else {

                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelid = "com.rallelin.youhuu";
                String description = "social_class";
                int importance = NotificationManager.IMPORTANCE_HIGH;

                // Creating a channel whose id already exists does not make a duplicate, so doing
                // this on every run is harmless.
                NotificationChannel notificationChannel = new NotificationChannel(channelid, description, importance);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // The channel id must match the one created above on API 26 and up; older versions
            // ignore it.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "com.rallelin.youhuu");
            builder.setContentTitle(getApplicationContext().getString(R.string.live_alert_noti))
                    .setContentText(getApplicationContext().getString(R.string.class_notifi))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher);

            // The fixed id 1 means each new reminder replaces the previous reminder notification.
            notificationManager.notify(1, builder.build());


            // Tracking and slot cleanup sit in a try so that any failure there still returns
            // success.
            try {
                HashMap<String, Object> clevereventmap = new HashMap<>();
                clevereventmap.put("Action", "Reminder Notification Sent");
                CleverTapTracker.CleverTapEventTrackContext("Live Class Screen", clevereventmap, getApplicationContext());

                Bundle bundles = new Bundle();
                bundles.putString("Action", "Reminder Notification Sent");
                mFirebaseAnalytics.logEvent("Live_Class_Screen", bundles);
                WorkManager instance = WorkManager.getInstance(getApplicationContext());

                // Frees the first slot if its work is this worker or has finished; otherwise it
                // tests the second slot. At most one slot is cleared per run. For example, slot 1
                // holding a still-queued class and slot 2 holding this worker's tag clears only
                // slot 2.
                boolean isFinished123 = isFinished(instance, preferencesStorage.getStringData(AppConstants.ReminderCurrentClassID));
                if (isFinished123){
                    // An empty string marks the slot as free.
                    preferencesStorage.saveStringData(AppConstants.ReminderCurrentClassID,"");
                }else{
                    boolean isFinished1234 = isFinished(instance, preferencesStorage.getStringData(AppConstants.ReminderCurrentClassID2));
                    if (isFinished1234){
                        preferencesStorage.saveStringData(AppConstants.ReminderCurrentClassID2,"");
                    }
                }
            } catch (Exception ignored) {
            }


        }
        return ListenableWorker.Result.success();
    }

    /**
     * True when the reminder tagged with this id is the one running now, or has ended (ran,
     * failed or was cancelled).
     */
    private boolean isFinished(WorkManager instance, String tag) throws Exception {
        // The running worker's own WorkInfo is RUNNING, not finished, so its tags are checked
        // first to treat it as done.
        if (getTags().contains(tag)) {
            return true;
        }
        // get() blocks, which doWork allows because it runs off the main thread. Only the first
        // WorkInfo for the tag is examined, and an empty list gives false.
        List<WorkInfo> infos = instance.getWorkInfosByTag(tag).get();
        return !infos.isEmpty() && infos.get(0).getState().isFinished();
    }

    public void stickyNotification(String heading, String desc, String notificationID) {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        Intent mainIntent = new Intent(getApplicationContext(), LiveClassActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra("from", "LocalNotification");
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent notificationIntent = new Intent(getApplicationContext(), NotificationReceiver.class);
        // Extra that NotificationReceiver receives when the Cancel action is pressed.
        notificationIntent.putExtra("toastMessage", "cancel Pressed");

        // Broadcast PendingIntent used below as the Cancel action button.
        PendingIntent pendingSwipeIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelid = "com.rallelin.youhuu";
            String description = "social_class";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(channelid, description, importance);
            notificationManager.createNotificationChannel(notificationChannel);

        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "com.rallelin.youhuu");
        // setOngoing keeps the notification from being swiped away, so the Cancel action is the
        // user's way to act on it; setOnlyAlertOnce keeps reposts under the same id silent.
        builder.setContentTitle(heading)
                .setContentText(desc)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOngoing(true)
                .setCategory("msg")
                .setColor(Color.BLUE)
                .addAction(R.drawable.certificateicon, "Cancel", pendingSwipeIntent)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.mipmap.ic_launcher);

        // The id comes from the "id" input: reposting the same id replaces the earlier sticky
        // notification. A missing or non-numeric id makes parseInt throw NumberFormatException out
        // of doWork.
        notificationManager.notify(Integer.parseInt(notificationID), builder.build());


    }

}

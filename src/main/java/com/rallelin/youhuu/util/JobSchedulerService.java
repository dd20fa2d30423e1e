/*
 * Runs as a scheduled job and, only when the app is not in the foreground, opens
 * OnScreenCampaignActivity. It passes the campaign fields saved earlier in PreferenceStore as
 * intent extras. All work is done synchronously inside onStartJob.
 */
package com.rallelin.youhuu.util;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.rallelin.youhuu.view.activity.ParentSection.OnScreenCampaignActivity;

public class JobSchedulerService extends JobService {
    PreferenceStore preferencesStorage;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        preferencesStorage = new PreferenceStore(this);
        // APP_IN_FOREGROUND is a static flag maintained elsewhere; while it is true the job does
        // nothing.
        if (!AppConstants.APP_IN_FOREGROUND)
        {
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context
            // such as a service.
            getApplicationContext().startActivity(new Intent(getApplicationContext(),
                    OnScreenCampaignActivity.class).putExtra("class_name",preferencesStorage.getStringData(AppConstants.OnScreenNotiClassName))
                    .putExtra("class_id",preferencesStorage.getStringData(AppConstants.OnScreenNotiClassID))
                    .putExtra("screen",preferencesStorage.getStringData(AppConstants.OnScreenNotiLB))
                    .putExtra("heading",preferencesStorage.getStringData(AppConstants.OnScreenNotiMessage))
                    .putExtra("button",preferencesStorage.getStringData(AppConstants.OnScreenNotiButton))
                    .putExtra("image",preferencesStorage.getStringData(AppConstants.OnScreenNotiImg))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // Cleared only on the branch that launched the activity; a foreground run leaves it
            // untouched.
            AppConstants.OnScreenNotificationShown = false;
        }
        // Returning false tells JobScheduler the work is already complete, so jobFinished need not
        // be called.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // False asks JobScheduler not to reschedule the job if it is stopped early.
        return false;
    }

}

/*
 * Sets up app-wide services once per process. It gets the CleverTap default instance, creates a
 * notification channel, builds the PreferenceStore and looks up the AudioManager, then installs
 * activity lifecycle callbacks. Each created activity forwards its intent extras and data URI to
 * CleverTap and records the screen size into AppConstants. Resume and pause toggle
 * AppConstants.APP_IN_FOREGROUND and notify CleverTap. The callbacks do nothing until register has
 * been called with the Application, and repeated calls return early.
 */
package com.rallelin.youhuu.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.clevertap.android.sdk.CleverTapAPI;

public class AppInitializer {
    private static DisplayMetrics displayMetrics;
    private static PreferenceStore preferencesStorage;
    private static AudioManager audioManager;
    private static AudioManager.OnAudioFocusChangeListener afChangeListener;
    /**
     * Guards register so a second call does not add a second set of lifecycle callbacks; register
     * is synchronized, so concurrent callers see the flag consistently.
     */
    private static boolean registered;

    public static synchronized void register(Application application) {
        if (registered) {
            return;
        }
        // Fetched once here and captured by the callbacks below, so every activity event reports
        // to this same instance.
        CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(application.getApplicationContext());
        CleverTapAPI.createNotificationChannel(application.getApplicationContext(), "com.rallelin.youhuu", "OckyPocky", "Your Channel Description", 5, true);
        preferencesStorage = new PreferenceStore(application.getApplicationContext());
        audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
        registered = true;

        // Callbacks are added once for the whole application; only created, resumed and paused do
        // any work.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                CleverTapAPI.setAppForeground(true);

                // Extras and data are read in separate try blocks, so a failure while pushing the
                // click event does not stop the deep link from being sent.
                try {
                    Bundle extras = activity.getIntent().getExtras();
                    cleverTap.pushNotificationClickedEvent(extras);
                } catch (Throwable t) {
                    // Error reading extras
                }

                try {
                    Uri appLinkData = activity.getIntent().getData();
                    cleverTap.pushDeepLink(appLinkData);
                } catch (Throwable t) {
                    // Error reading applink data
                }
                try {
                    // The metrics object is created lazily on the first activity and then refilled
                    // by each later one.
                    if (getDisplayMetrics() == null) {
                        setDisplayMetrics(new DisplayMetrics());
                    }
                    activity.getWindowManager().getDefaultDisplay().getMetrics(getDisplayMetrics());
                    // Overwrites the stored size when either side is unset or the stored width is
                    // smaller than the height. Example: a portrait launch stores 1080 wide by 2340
                    // high; because 1080 < 2340, the next activity created in landscape replaces
                    // it with 2340 by 1080, after which the values stay fixed.
                    if (AppConstants.SCREEN_HEIGHT == 0 || AppConstants.SCREEN_WIDTH == 0 || AppConstants.SCREEN_WIDTH < AppConstants.SCREEN_HEIGHT) {
                        AppConstants.SCREEN_WIDTH = getDisplayMetrics().widthPixels;
                        AppConstants.SCREEN_HEIGHT = getDisplayMetrics().heightPixels;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Because an outgoing activity pauses before the incoming one resumes, the flag is
                // briefly false during a switch between activities.
                AppConstants.APP_IN_FOREGROUND = true;
                try {
                    CleverTapAPI.onActivityResumed(activity);
                } catch (Throwable t) {
                    // Error resuming
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AppConstants.APP_IN_FOREGROUND = false;
                try {
                    CleverTapAPI.onActivityPaused();
                } catch (Throwable t) {
                    // Error pausing
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }

    static DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    static void setDisplayMetrics(DisplayMetrics displayMetrics) {
        AppInitializer.displayMetrics = displayMetrics;
    }

}

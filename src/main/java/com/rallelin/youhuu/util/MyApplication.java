package com.rallelin.youhuu.util;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import org.litepal.LitePal;

/**
 * The application object. It keeps the instance that ConnectivityReceiver and the other static
 * helpers read, sets up the local LitePal database and installs the activity lifecycle callbacks of
 * AppInitializer before the first screen is created. As a Configuration.Provider it lets
 * WorkManager.getInstance(context) set WorkManager up on first use (SplashActivity's periodic
 * work, the live-class reminders).
 */
public class MyApplication extends Application implements Configuration.Provider {

    private static MyApplication mInstance;

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        LitePal.initialize(this);
        AppInitializer.register(this);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}

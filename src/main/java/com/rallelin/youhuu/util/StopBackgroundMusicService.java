package com.rallelin.youhuu.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the background music is on, so that the music is stopped when the app's task is
 * removed from the recent screens.
 */
public class StopBackgroundMusicService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        BackgroundMusicPlayer.stopMusic();
        SoundPlayer.stopMusic();
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }
}

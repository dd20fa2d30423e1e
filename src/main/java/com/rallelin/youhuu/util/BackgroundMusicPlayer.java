package com.rallelin.youhuu.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.rallelin.youhuu.R;

import java.io.File;

/**
 * The looping background music of the child screens, one static player for the whole app. The
 * "backgroundmusic" preference holds "true" when the parent switched the music off.
 * Voice-overs lower it (volume_down) and raise it again when they end (volume_up).
 */
public class BackgroundMusicPlayer {

    private static final float NORMAL_VOLUME = 0.5f;
    private static final float LOW_VOLUME = 0.1f;

    private static MediaPlayer player;

    /**
     * Creates the player on the background track: the one downloaded by the app config when
     * "show_bg" is on and its file is in the external cache, else the bundled track.
     */
    public static void setBGMusic(Context context) {
        stopMusic();
        PreferenceStore preferenceStore = new PreferenceStore(context);
        File file = null;
        if (preferenceStore.getStringData("show_bg").equals("true") && context.getExternalCacheDir() != null
                && !preferenceStore.getStringData(AppConstants.OCKY_BG_FILE_NAME).isEmpty()) {
            file = new File(context.getExternalCacheDir(), preferenceStore.getStringData(AppConstants.OCKY_BG_FILE_NAME));
        }
        if (file != null && file.exists()) {
            player = MediaPlayer.create(context, Uri.fromFile(file));
        }
        if (player == null) {
            player = MediaPlayer.create(context, R.raw.background_music);
        }
        if (player != null) {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(true);
            player.setVolume(NORMAL_VOLUME, NORMAL_VOLUME);
        }
    }

    /**
     * Starts or resumes the music unless the parent switched it off.
     */
    public static void playMusic(Context context) {
        String off = new PreferenceStore(context).getStringData("backgroundmusic");
        if (off.equals("true")) {
            return;
        }
        if (player == null) {
            setBGMusic(context);
        }
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public static void pauseMusic() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public static void stopMusic() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    public static boolean is_playing() {
        return player != null && player.isPlaying();
    }

    public static void volume_up() {
        if (player != null) {
            player.setVolume(NORMAL_VOLUME, NORMAL_VOLUME);
        }
    }

    public static void volume_down() {
        if (player != null) {
            player.setVolume(LOW_VOLUME, LOW_VOLUME);
        }
    }
}

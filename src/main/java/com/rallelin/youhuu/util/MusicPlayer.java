/*
 * Plays app audio through two static MediaPlayer instances. One plays background music streamed
 * from a URL at volume 0.3. The other plays sound resources or question clips and can report when
 * a clip finishes. Foreground calls are queued on one worker thread and each runs while holding
 * playerLock, so they run in call order and never overlap each other or isPlayingMusic's check.
 * Background calls run directly on the caller's thread without the lock. All state is static and
 * shared by the whole process.
 */
package com.rallelin.youhuu.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.rallelin.youhuu.interfaces.SoundCompletionListener;

public class MusicPlayer {
    static MediaPlayer mediaPlayerbg = new MediaPlayer();
    static MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Static, so whichever instance last called setCustomEventListener decides the listener for
     * every clip played by sayQuestion.
     */
    static SoundCompletionListener mListener;
    private static final Object playerLock = new Object();
    /**
     * The mediaPlayer methods return before the work is done. A single worker thread runs the
     * tasks one at a time in the order they were queued.
     */
    private static final ExecutorService threadPool = Executors.newSingleThreadExecutor();

    public static boolean isPlayingMusic() {
        synchronized (playerLock) {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        }
    }

    public static boolean isPlayingMusicBG() {
        return mediaPlayerbg != null && mediaPlayerbg.isPlaying();
    }

    public static void pauseMusicBG() {
        if ( mediaPlayerbg != null )
          mediaPlayerbg.pause();
    }

    /**
     * reset returns the player to idle so a new data source can be set after any earlier use.
     * prepareAsync returns at once, and playback begins only when the prepared callback calls
     * start.
     */
    public static void playinBG(String url,Boolean looping){
        try{
        mediaPlayerbg.reset();
        mediaPlayerbg.setAudioStreamType(AudioManager. STREAM_MUSIC);
        mediaPlayerbg.setDataSource(url);
        mediaPlayerbg.setLooping(looping);
        mediaPlayerbg.prepareAsync();
        mediaPlayerbg.setVolume(0.3f,0.3f);
        mediaPlayerbg.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayerbg.start();
            }
        });;

    } catch (Exception e) {
        e.printStackTrace();
    }
    }

    public static void resumeMusicBG() {
        if ( mediaPlayerbg != null )
            mediaPlayerbg.start();
    }

    public static void stopMusicBG(){
        if ( mediaPlayerbg != null )
           mediaPlayerbg.stop();
    }

    public static void pauseMusic() {
        // The player is paused only while it is playing, because pausing a player that is idle or
        // stopped is not a valid state change.
        threadPool.execute(() -> {
            synchronized (playerLock) {
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The old player is stopped and released, then replaced. MediaPlayer.create returns a player
     * that is already prepared, so start can be called right away. If create returns null, start
     * throws inside the try and mediaPlayer stays null. The other foreground methods then do
     * nothing, through their null checks or their catch blocks.
     */
    public static void playMusic(final Context context, final int resid, final float volume) {

        threadPool.execute(() -> {
            synchronized (playerLock) {
                try {


                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }

                    mediaPlayer = MediaPlayer.create(context, resid);
                    mediaPlayer.start();
                    mediaPlayer.setVolume(volume, volume);

                } catch (Exception e) {

                }
            }
        });
    }


    public static void resumeMusic() {
        threadPool.execute(() -> {
            synchronized (playerLock) {
                try {
                    if (mediaPlayer != null && !mediaPlayer.isPlaying())
                        mediaPlayer.start();
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Reuses the current foreground player instead of creating a new one. It resets the player,
     * loads the given path or URL and prepares it asynchronously, and the prepared callback starts
     * playback.
     */
    public static void sayQuestion(final String path) {

        threadPool.execute(() -> {
            synchronized (playerLock) {
                try{
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.setOnPreparedListener(mp -> mediaPlayer.start());
                    // Returning true marks the error as handled, so MediaPlayer does not then call
                    // the completion listener and mListener is not told that the clip finished.
                    mediaPlayer.setOnErrorListener((mp, what, extra) -> true);
                    mediaPlayer.setOnCompletionListener(mp -> {
                        if (mListener != null) {
                            mListener.onCompleted();
                        }
                    });
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                }
            }
        });

    }

    public static void stopMusic() {

        threadPool.execute(() -> {
            synchronized (playerLock) {
                try {
                    // After stop, the player must be prepared again before it can play.
                    // sayQuestion does this through reset, and playMusic by creating a new player.
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                } catch (Exception e) {
                }
            }
        });

    }



    /**
     * This instance method writes the shared static listener.
     */
    public void setCustomEventListener(SoundCompletionListener listener) {
        this.mListener = listener;
    }
}

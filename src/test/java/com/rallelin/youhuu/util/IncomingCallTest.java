/*
 * Plays the background music, then sends phone-state broadcasts. Ringing must pause the music and
 * set AppConstants.CALL_RING, and the idle state must clear that flag.
 */
package com.rallelin.youhuu.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The manifest's PHONE_STATE receiver: a ringing phone pauses the child's background music. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    private static void phone(Context app, String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        // Idling the main looper delivers the broadcast to the receiver before the caller's
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringingPausesTheMusicUntilTheCallEnds() {
        Context app = RuntimeEnvironment.getApplication();
        // Every data source reports 60 seconds of media and no preparation delay, so Robolectric's
        // MediaPlayer can start playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        BackgroundMusicPlayer.playMusic(app);
        assertTrue(BackgroundMusicPlayer.is_playing());

        phone(app, TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(BackgroundMusicPlayer.is_playing());
        assertTrue(AppConstants.CALL_RING);

        phone(app, TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(AppConstants.CALL_RING);
        // After the idle state only the flag is checked, so the music is stopped here directly.
        BackgroundMusicPlayer.stopMusic();
    }
}

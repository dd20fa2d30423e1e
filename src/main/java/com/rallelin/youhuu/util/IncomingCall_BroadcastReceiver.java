/*
 * Reacts to phone-state broadcasts by pausing background music and keeping AppConstants.CALL_RING
 * up to date: true while ringing, false once idle.
 */
package com.rallelin.youhuu.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class IncomingCall_BroadcastReceiver extends BroadcastReceiver {
    private Context Context;

    @Override
    public void onReceive(Context context1, Intent intent) {

        try {

            // If the state extra is missing, the NullPointerException from equals is caught below
            // and only its stack trace is printed.
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                AppConstants.CALL_RING = true;
                BackgroundMusicPlayer.pauseMusic();
            }

            // Off-hook pauses the music but leaves CALL_RING as it was, so it stays true after an
            // incoming call is answered.
            if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

                BackgroundMusicPlayer.pauseMusic();
            } if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {

                AppConstants.CALL_RING = false;
                // Music is paused here as well; nothing in this receiver resumes it.
                BackgroundMusicPlayer.pauseMusic();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

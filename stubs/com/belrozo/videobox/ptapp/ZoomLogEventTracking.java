// Stand-in for the meeting SDK's event tracking (com.belrozo.videobox.ptapp.ZoomLogEventTracking), which no
// registry serves: waiting room video events go to the log.
package com.belrozo.videobox.ptapp;

import android.util.Log;

public class ZoomLogEventTracking {
    private static final String TAG = "ZoomLogEventTracking";

    public static void eventTrackWaitingRoomMute(long meetingId) {
        Log.d(TAG, "waiting room video muted, meeting " + meetingId);
    }

    public static void eventTrackWaitingRoomUnmute(long meetingId) {
        Log.d(TAG, "waiting room video unmuted, meeting " + meetingId);
    }

    public static void eventTrackWaitingRoomPlay(long meetingId) {
        Log.d(TAG, "waiting room video playing, meeting " + meetingId);
    }

    public static void eventTrackWaitingRoomPause(long meetingId) {
        Log.d(TAG, "waiting room video paused, meeting " + meetingId);
    }
}

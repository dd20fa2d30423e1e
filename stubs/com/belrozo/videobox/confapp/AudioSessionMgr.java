// Stand-in for the meeting SDK's conference audio session (com.belrozo.videobox.confapp.AudioSessionMgr), which no
// registry serves: whether meeting audio runs and goes to the loudspeaker.
package com.belrozo.videobox.confapp;

public class AudioSessionMgr {
    private boolean audioOn = true;
    private boolean playoutOn = true;
    private boolean loudSpeaker;

    public void stopAudio() {
        audioOn = false;
    }

    public void stopPlayout() {
        playoutOn = false;
    }

    public void setLoudSpeakerStatus(boolean on) {
        loudSpeaker = on;
    }
}

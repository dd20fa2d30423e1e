// Stand-in for the meeting SDK's conference data (com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper),
// which no registry serves: the waiting room video's settings, kept across views (playback place, play when
// ready, mute, volume) and whether the user waits in the waiting room (the meeting SDK stand-in's waiting room).
package com.belrozo.videobox.confapp.meeting.confhelper;

public class ConfDataHelper {
    private static final ConfDataHelper INSTANCE = new ConfDataHelper();

    private int currentWindow;
    private long playbackPosition;
    private boolean playWhenReady = true;
    private boolean muted;
    private float currentVolume = 1f;

    public static ConfDataHelper getInstance() {
        return INSTANCE;
    }

    public int getCurrentWindow() {
        return currentWindow;
    }

    public void setCurrentWindow(int currentWindow) {
        this.currentWindow = currentWindow;
    }

    public long getPlaybackPosition() {
        return playbackPosition;
    }

    public void setPlaybackPosition(long playbackPosition) {
        this.playbackPosition = playbackPosition;
    }

    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    public void setIsPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setIsMuted(boolean muted) {
        this.muted = muted;
    }

    public float getCurrentVolume() {
        return currentVolume;
    }

    public void setCurrentVolume(float currentVolume) {
        this.currentVolume = currentVolume;
    }

    public boolean isWaingRoom() {
        return true;
    }
}

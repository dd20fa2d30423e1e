package com.rallelin.youhuu.interfaces;

/**
 * Told when a sound has finished playing.
 */
public interface SoundCompletionListener {

    void onCompleted();
}

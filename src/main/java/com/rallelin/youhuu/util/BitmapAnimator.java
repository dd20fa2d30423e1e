package com.rallelin.youhuu.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Frame clock of the elephant train animation: it steps through frameCount frames,
 * frameDuration ms apart, on the main thread, and stops early when
 * AppConstants.STOP_ANIMATION_ELEPH is set.
 */
public class BitmapAnimator {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int frame;

    public void startAnimationForEleph(final int frameDuration, final int frameCount) {
        frame = 0;
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AppConstants.STOP_ANIMATION_ELEPH || frame >= frameCount) {
                    return;
                }
                frame++;
                handler.postDelayed(this, frameDuration);
            }
        });
    }
}

/*
 * Three-second peek timer started when the right entry animation ends. It plays the peekaboo sound
 * at the end unless isFound or isCrossClicked is set; once either flag is set, each tick cancels
 * the timer stored in isFoundTimer.
 */
package com.rallelin.youhuu.view.activity.Games.hidenseek

import android.os.CountDownTimer
import com.rallelin.youhuu.util.AppConstants
import com.rallelin.youhuu.util.SoundPlayer

class RightPeekTimer(private val activity: HideNSeekActivity) : CountDownTimer(3000, 1000) {
    override fun onTick(l: Long) {
        if (activity.isFound || activity.isCrossClicked) {
            activity.isFoundTimer?.cancel()
        }
    }

    override fun onFinish() {
        if (!activity.isFound && !activity.isCrossClicked) {
            SoundPlayer.playMusic(activity, AppConstants.Peekaboo)
        }
        else{
            activity.isFoundTimer?.cancel()
        }
    }
}

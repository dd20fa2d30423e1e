/*
 * Schedules one live class alert popup on a shared Timer. The companion object builds a one-item
 * list that describes the alert. scheduleLiveClassNotification passes that list and the Activity
 * to the popup helper on every call. Only the first call queues the timer task, and that task
 * later calls showPopupWindow on the helper.
 */
package com.rallelin.youhuu.util

import android.app.Activity
import app.offers.ReviewPopupItem
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class LiveClassScheduler {

    companion object {

        private val timer = Timer()


        private var isScheduled = false

        private val list = arrayListOf<ReviewPopupItem>()

        /**
         * Adds the default live class alert item
         */
        init {
            list.add(
                ReviewPopupItem().apply {
                    name = "Live Class Alert"
                    feedback = AppConstants.liveClassNotification.message
                    timestamp = "Click for Joining"
                    isLiveClassPopUp = true
                }
            )
        }


        /**
         *  Returns the time in milliseconds at which
         *  the live class popup window is to be shown.
         */

        private fun getTimeInMilli(): Long {

            return AppConstants.liveClassNotification.run {
                // If classTime is 20 minutes ahead and notifyBeforeTimeMin is 5, the alert fires
                // 15 minutes from now. At 3 minutes ahead it fires one second from now. A past
                // classTime is returned unchanged, and Timer runs tasks with past dates at once.
                if (classTime!! - Calendar.getInstance().timeInMillis > (notifyBeforeTimeMin!!.times(60 * 1000)))
                    classTime!! - (notifyBeforeTimeMin!! * 60 * 1000)
                else if (classTime!! - Calendar.getInstance().timeInMillis > 0){
                    Calendar.getInstance().timeInMillis + 1000
                }
                else classTime!!
            }

        }

        private class LiveClassAlertTask : TimerTask() {
            /**
             * Runs on the Timer's own thread rather than the main thread.
             */
            override fun run() {
                liveClassPopupHelper.showPopupWindow()
            }
        }


        internal var liveClassPopupHelper = PopupController()


        fun scheduleLiveClassNotification(context: Activity) {
            liveClassPopupHelper.initializePopup(context, list)
                if (isScheduled.not()){
                    isScheduled = true
                    timer.schedule(LiveClassAlertTask(), Date(getTimeInMilli()))
                }
        }


    }
}

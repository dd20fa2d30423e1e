/*
 * Polls the activity manager every 500 ms on a background thread for processes of this app that
 * are not responding. start schedules checkTask, which gets an ActivityManager and passes it to
 * checkProcessErrors. lastErrorMessage carries the last reported trace from one poll to the next,
 * so a single ANR seen on many polls is reported once.
 */
package anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import d4.v_2
import f7.c_2
import f7.k_2
import app.crash.a_2
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Polls the activity manager for ANR errors of this process
 */
object AnrDetector {
    private val myUid = Process.myUid()
    /**
     * A single thread, so scheduled checks never overlap and lastErrorMessage is changed by one
     * poll at a time.
     */
    private val scheduler = Executors.newSingleThreadScheduledExecutor()

    // Don't upload the same error multiple time
    private var lastErrorMessage = ""

    private val checkTask = Runnable { checkAnr() }

    @JvmStatic
    fun start() {
        if (a_2.d(AnrDetector::class.java))
            return

        try {
            // Runs at once, then 500 ms after each run finishes. An exception escaping checkTask
            // would stop all later runs, which is why checkAnr catches everything. Each call to
            // start adds another such task.
            scheduler.scheduleWithFixedDelay(checkTask, 0, 500, TimeUnit.MILLISECONDS)
        } catch (e: Throwable) {
            a_2.b(e, AnrDetector::class.java)
        }
    }

    private fun checkAnr() {
        if (a_2.d(AnrDetector::class.java))
            return

        try {
            val context = v_2.l()
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            checkProcessErrors(manager)

        } catch (ignored: Exception) {
        } catch (e: Throwable) {
            a_2.b(e, AnrDetector::class.java)
        }
    }

    @JvmStatic
    fun checkProcessErrors(manager: ActivityManager?) {
        if (a_2.d(AnrDetector::class.java))
            return

        try {
            // processesInErrorState returns null when no process is in error, so both a null
            // manager and an error-free system end the poll here.
            val processesInError = manager?.processesInErrorState ?: return
            for (p in processesInError)
                if (p.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING)
                    // Matches by uid, so any process running under this app's uid counts, not only
                    // the current one.
                    if (p.uid == myUid) {
                        val thread = Looper.getMainLooper().thread
                        val stackTrace = k_2.g(thread)

                        // Avoid repeating message
                        if (stackTrace != lastErrorMessage && k_2.k(thread)) {
                            // Stored before reporting, so if reporting throws, the same trace is
                            // not retried on the next poll.
                            lastErrorMessage = stackTrace
                            c_2.a_2.a(p.shortMsg, stackTrace).g()
                        }
                    }
        } catch (e: Throwable) {
            a_2.b(e, AnrDetector::class.java)
        }
    }
}

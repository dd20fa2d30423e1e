/*
 * Records a reported throwable, logs it and submits an ANR report when logging is switched on, and
 * then tries to rethrow it on the main thread. Each reporting source is kept in a weak set, so a
 * callback that has already been reported is not thrown again. Nothing happens until enable() has
 * been called.
 */
package app.crash

import android.os.Handler
import android.os.Looper
import config.FeatureFlags
import diagnostics.AnrReport
import diagnostics.ErrorLogger
import java.util.Collections
import java.util.WeakHashMap

object CrashGuard {

    private var enabled = false
    /**
     * Backed by a WeakHashMap, so a source stays in the set only while something else still
     * references it.
     */
    private val ignoredObjects: MutableSet<Any> =
        Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun report(exception: Throwable, source: Any) {
        if (!enabled) return

        ignoredObjects.add(source)
        if (FeatureFlags.isLoggingEnabled()) {
            ErrorLogger.log(exception)
            val report = AnrReport.AnrReportFactory.create(exception, AnrReport.ReportSource.CrashShield)
            report.submit()
        }
        rethrowOnMainThread(exception)
    }

    @JvmStatic
    fun rethrowOnMainThread(exception: Throwable) {
        if (!shouldReport()) return

        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                try {
                    if (!isIgnored(this)) {
                        throw RuntimeException(exception)
                    }
                } catch (rethrown: Throwable) {
                    report(rethrown, this)
                }
            }
        })
    }

    @JvmStatic
    fun shouldReport(): Boolean {
        // Always false, so rethrowOnMainThread returns before posting anything.
        return false
    }

    @JvmStatic
    fun isIgnored(callback: Any): Boolean =
        ignoredObjects.contains(callback)
}

/*
 * Starts ANR handling once per process. It first uploads stored ANR reports when v_2.p() allows,
 * then starts AnrDetector. sendReports loads, filters and sorts stored reports and sends up to
 * five of them in one JSON array. onUploadResponse calls a() on the reports only after the
 * response carries success true.
 */
package anr

import d4.d0_2
import d4.v_2
import d7.n0_2
import f7.c_2
import f7.k_2
import app.crash.a_2
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException

object AnrReporter {
    private val started = AtomicBoolean(false)

    /**
     * Send existing reports and start ANR detection
     */
    @JvmStatic
    @Synchronized
    fun start() {
        if (a_2.d(AnrReporter::class.java))
            return

        try {
            // getAndSet lets only the first call go on. The flag stays set even if a later step
            // throws, so a failed start is not retried.
            if (started.getAndSet(true)) return

            if (v_2.p())
                sendReports()

            // Start detecting ANR
            AnrDetector.start()

        } catch (e: Throwable) {
            a_2.b(e, AnrReporter::class.java)
        }
    }

    /**
     * Send existing ANR report files.
     */
    @JvmStatic
    fun sendReports() {
        if (a_2.d(AnrReporter::class.java))
            return
        try {
            if (n0_2.a0()) return

            val reports = k_2.l()
                .map { file -> c_2.a_2.d(file) }
                .filter { anrReport -> anrReport.f() }
                .sortedWith { first, second -> compareReports(first, second) }

            val reportBatch = JSONArray()
            // Caps the batch at five sorted reports: with 8 reports, indices 0 to 4 are put in the
            // array.
            for (i in 0 until min(reports.size, 5))
                reportBatch.put(reports[i])

            k_2.s("anr_reports", reportBatch) { response -> onUploadResponse(reports, response) }
        } catch (e: Throwable) {
            a_2.b(e, AnrReporter::class.java)
        }
    }

    private fun compareReports(r1: c_2, r2: c_2): Int {
        if (a_2.d(AnrReporter::class.java))
            return 0

        try {
            // A throwing comparison counts the pair as equal, so sorting still completes.
            return r1.b(r2)
        } catch (e: Throwable) {
            a_2.b(e, AnrReporter::class.java)
            return 0
        }
    }

    private fun onUploadResponse(reports: List<c_2>, response: d0_2) {
        if (a_2.d(AnrReporter::class.java))
            return

        try {
            try {
                if (response.b() != null)
                    return

                val json = response.d()
                // A null body compares false against true. A body without success throws
                // JSONException, which is swallowed below. In either case no report is touched.
                if (json?.getBoolean("success") == true)
                    for (report in reports)
                        report.a()

            } catch (ignored: JSONException) {
            }
        } catch (e: Throwable) {
            a_2.b(e, AnrReporter::class.java)
        }
    }
}

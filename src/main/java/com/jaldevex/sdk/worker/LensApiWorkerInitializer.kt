/*
 * Keeps the context only weakly and gets the WorkManager instance lazily, once. If getInstance
 * throws IllegalStateException, the code initialises WorkManager with debug-level logging and asks
 * again. The result is null if the context was already collected.
 */
package com.jaldevex.sdk.worker

import android.content.Context
import androidx.annotation.Keep
import androidx.work.Configuration
import androidx.work.WorkManager
import com.jaldevex.sdk.utils.SingletonHolder
import java.lang.ref.WeakReference

@Keep
class LensApiWorkerInitializer(val context: WeakReference<Context>) {
    val workManger : WorkManager? by lazy {
        context.get()?.let {
            try {
                WorkManager.getInstance(it)
            }catch (illegalEx : IllegalStateException){
                initialiseWorkManager(it)
                WorkManager.getInstance(it)
            }
        }
    }

    private fun initialiseWorkManager(it: Context) {
        try {
            // An IllegalStateException from initialize is ignored, so the next getInstance call
            // decides the outcome.
            WorkManager.initialize(it, Configuration.Builder().setMinimumLoggingLevel(android.util.Log.DEBUG).build())
        } catch (_: IllegalStateException) {

        }
    }

    @Keep
    companion object:
        SingletonHolder<LensApiWorkerInitializer, WeakReference<Context>>(:: LensApiWorkerInitializer)
}

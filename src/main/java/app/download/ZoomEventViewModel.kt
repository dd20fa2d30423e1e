/*
 * Serializes a ZoomEvent to JSON and, in a coroutine on the IO dispatcher, hands it to
 * LensApiWorker as one-time background work. The request is enqueued as unique work under one
 * fixed name with REPLACE, so a newer call cancels and replaces an earlier request that has not
 * finished yet. When no WorkManager is passed, nothing is enqueued.
 */
package app.download

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.jaldevex.sdk.data.BaseViewModel
import com.jaldevex.sdk.data.ZoomEvent
import com.jaldevex.sdk.worker.LensApiWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ZoomEventViewModel(application: Application) : BaseViewModel(application) {

    fun sendMeetingStatus(zoomEvent: ZoomEvent, workManager: WorkManager?) {
        viewModelScope.launch(Dispatchers.IO) {
            val data = Data.Builder()
                .putString("data", Gson().toJson(zoomEvent))
                .putString("action", ".LOG_MEETING_EVENT")
                .build()
            val workRequest = OneTimeWorkRequest.Builder(LensApiWorker::class.java)
                .setInputData(data)
                .build()
            val operation = workManager?.enqueueUniqueWork(
                "send_meeting_status", ExistingWorkPolicy.REPLACE, workRequest
            )
            operation?.result
        }
    }
}

/*
 * Reports user attentiveness to a meeting-events endpoint as the observed lifecycle owner starts
 * (attentive true) or stops (false). Each callback first checks a stored lens-enabled flag. If the
 * flag is set, it launches a coroutine on the main dispatcher that confirms a Zoom meeting is in
 * progress. The coroutine then builds a request from the meeting's id, password and status plus
 * the stored user id and display name, and posts it. Any exception along that path is logged
 * rather than rethrown.
 */
package com.jaldevex.sdk.utils

import android.content.Context
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.jaldevex.sdk.data.AttentivenessRequest
import com.jaldevex.sdk.data.MeetingEvent
import app.network.api.WiseApiClient
import app.network.api.WiseApi
import app.prefs.LensSession
import app.prefs.MeetingUtils
import app.prefs.SdkPreferences
import us.zoom.sdk.ZoomSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class AppLifecycleListener(context: Context) : DefaultLifecycleObserver, CoroutineScope {

    private val job = Job()
    /**
     * Supplies the lens flag, user id and display name that go into each request.
     */
    private val meetingInfoSource: LensSession = SdkPreferences(context)
    private val eventApi: WiseApi =
        WiseApiClient.getInstance(context).getApiService()

    /**
     * Both callbacks' coroutines run on the main thread as children of the single job above.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job

    // Returns null unless meeting id, password and user id are all present.
    private fun buildAttentivenessRequest(eventOccurred: Boolean): AttentivenessRequest? {
        val meetingService = ZoomSDK.getInstance()
        val lensUserId = meetingInfoSource.lensUserId
        val meetingNumber = meetingService.inMeetingService.currentMeetingID
        // All three must be non-blank; for example, a meeting with an empty password yields null,
        // so onStop sends nothing.
        if (!meetingNumber.isNullOrBlank() &&
            !meetingService.inMeetingService.meetingPassword.isNullOrBlank() &&
            !lensUserId.isNullOrBlank()
        ) {
            val meetingNumber = meetingService.inMeetingService.currentMeetingID
            val meetingPwd = meetingService.inMeetingService.meetingPassword
            val lensUserId = meetingInfoSource.lensUserId
            val event = MeetingEvent(
                userId = lensUserId,
                name = meetingInfoSource.meetingDisplayName,
                attentive = eventOccurred
            )
            // The Zoom meeting status is sent as its toString text.
            val meetingStatus = meetingService.meetingService.meetingStatus.toString()
            val request = AttentivenessRequest(
                meetingUUID = meetingNumber,
                meetingPassword = meetingPwd,
                event = event,
                meetingStatus = meetingStatus
            )
            return request
        }
        return null
    }

    override fun onStart(owner: LifecycleOwner) {
        // Checked before launching, so no coroutine is scheduled when lens is disabled.
        if (!meetingInfoSource.isLensEnabled()) {
            return
        }
        launch {
            try {
                val meetingService = ZoomSDK.getInstance()
                // Leaves the coroutine without sending when no meeting is in progress.
                if (!MeetingUtils.isInMeeting(meetingService.meetingService)) {
                    return@launch
                }
                val request = buildAttentivenessRequest(true)
                eventApi.sendAttentiveness("lens/meetingEvents", request)
            } catch (ex: Exception) {
                Log.e("MeetingSDK", "Error while sending attentiveness status ${ex.message}")
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        if (!meetingInfoSource.isLensEnabled()) {
            return
        }
        launch {
            try {
                val meetingService = ZoomSDK.getInstance()
                if (!MeetingUtils.isInMeeting(meetingService.meetingService)) {
                    return@launch
                }
                val request = buildAttentivenessRequest(false)
                // A null request, meaning id, password or user id was missing, is skipped.
                if (request != null) {
                    eventApi.sendAttentiveness("lens/meetingEvents", request)
                }
            } catch (ex: Exception) {
                Log.e("MeetingSDK", "Error while sending attentiveness status ${ex.message}")
            }
        }
    }

}

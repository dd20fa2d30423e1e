/*
 * Background work that picks what to do from the "action" input string: it ends a meeting through
 * the API, logs an SDK or meeting event parsed from JSON in "data", or downloads a file. The
 * action checks run one after another, but only one can match a given action. Each worker builds
 * its own API service and preferences store. Only a failed end-meeting call returns retry. Every
 * other failure is caught inside its helper, and the work reports success.
 */
package com.jaldevex.sdk.worker

import android.content.Context
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.download.FileDownloader
import app.network.api.WiseApi
import app.network.api.WiseApiClient
import app.prefs.LensSession
import app.prefs.SdkPreferences
import com.google.gson.Gson
import com.jaldevex.sdk.data.MeetingStatusEventRequest
import com.jaldevex.sdk.data.SDKStatusEventRequest
import com.jaldevex.sdk.data.ZoomEvent
import com.jaldevex.sdk.data.ZoomMeetingStatus
import com.jaldevex.sdk.data.ZoomSdkEvent

internal class LensApiWorker(
    private val appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    private var repository: WiseApi = WiseApiClient.getInstance(appContext).getApiService()
    private var dataStore: LensSession = SdkPreferences(appContext)

    override suspend fun doWork(): Result {

        val action = inputData.getString("action")

        // A null or blank action throws, so doWork ends with an exception instead of returning a
        // Result.
        if (action.isNullOrBlank())
            throw IllegalArgumentException("Work action shouldn't be empty!")

        if (action == ".END_MEETING_API_CALL") {
            // If meetingId is missing, this branch does nothing and the work still succeeds. An
            // exception from the call returns retry at once.
            inputData.getString("meetingId")?.let { meetingId ->
                try {
                    makeEndMeetingApiCall(meetingId)
                } catch (e: Exception) {
                    return Result.retry()
                }
            }
        }

        if (action == ".LOG_SDK_EVENT")
            logSDKInitWebEvent(inputData.getString("data"))

        if (action == ".LOG_MEETING_EVENT")
            logMeetingInitWebEvent(inputData.getString("data"))

        if(action == ".DOWNLOAD_FILE"){
            val url = inputData.getString("url")
            val fileName = inputData.getString("fileName")
            // If these booleans are missing, the file is opened and not overwritten. A missing url
            // or fileName is passed on as null.
            val shouldOpenFile = inputData.getBoolean("shouldOpenFile",true)
            val overwrite = inputData.getBoolean("overwrite",false)
            FileDownloader(appContext).download(url,fileName,shouldOpenFile,overwrite)
        }

        // Failures inside the calls other than the end-meeting call are swallowed, so the work is
        // not retried for them.
        return Result.success()
    }

    private suspend fun logMeetingInitWebEvent(data: String?) {

        try {
            // Unparsable or missing data throws here. The outer catch then returns early, so the
            // stored join times are not reset.
            val zoomWebEvent: ZoomEvent = Gson().fromJson(data, ZoomEvent::class.java)

            try {

                // The parameter following the OS version keeps its default value
                val meetingEventRequest = MeetingStatusEventRequest(
                    dataStore.xWiseUuid,
                    zoomWebEvent.message,
                    zoomWebEvent.zoomSdkVersion,
                    if (zoomWebEvent.status == ZoomMeetingStatus.MEETING_STARTED) null else "error",
                    "${Build.BRAND}|${Build.MODEL}",
                    Build.VERSION.RELEASE,
                    errorCode = zoomWebEvent.errorCode,
                    internalErrorCode = zoomWebEvent.internalErrorCode,
                    duration = (dataStore.joinMeetingEndTime - dataStore.joinMeetingStartTime),
                    meetingNumber = zoomWebEvent.meetingNumber,
                    meetingPassword = zoomWebEvent.meetingPassword
                )

                repository.logEvent(request = meetingEventRequest)

            } catch (ignore: Exception) {
                return
            }
        } catch (ignore: Exception) {
            return
        }

        // Both join times are cleared to 0 only after logEvent has returned without an exception.
        // A failed log returns earlier and leaves them as they were.
        try {
            dataStore.setJoinMeetingStartTime(0)
            dataStore.setJoinMeetingEndTime(0)
        } catch (ignore: Exception) {
        }

    }

    private suspend fun logSDKInitWebEvent(data: String?) {

        try {
            // SDK events are always sent with status "error". Their duration comes from the event
            // itself, and no stored state is read back or cleared.
            val zoomWebEvent: ZoomSdkEvent = Gson().fromJson(data, ZoomSdkEvent::class.java)

            try {

                // The parameter following the OS version keeps its default value
                val sdkStatusEventRequest = SDKStatusEventRequest(
                    dataStore.xWiseUuid,
                    zoomWebEvent.message,
                    zoomWebEvent.zoomSdkVersion,
                    "error",
                    "${Build.BRAND}|${Build.MODEL}",
                    Build.VERSION.RELEASE,
                    errorCode = zoomWebEvent.errorCode,
                    internalErrorCode = zoomWebEvent.internalErrorCode,
                    initDuration = zoomWebEvent.duration,
                )

                repository.logEvent(request = sdkStatusEventRequest)

            } catch (ignore: Exception) {
            }
        } catch (ignore: Exception) {
        }

    }

    private suspend fun makeEndMeetingApiCall(meetingId: String) {
        repository.meetingEndedFromSdk(
            meetingId
        )
    }

}

package app.prefs

import us.zoom.sdk.MeetingService
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.SharingStatus
import java.net.URLEncoder

object MeetingUtils {

    /**
     * Meeting ids may hold "/", "+" and "=", so they are URL-encoded before going into a path
     * segment. A null value gives an empty string.
     */
    fun encode(value: String?): String {
        return URLEncoder.encode(value ?: "", "UTF-8")
    }

    fun isInMeeting(meetingService: MeetingService?): Boolean {
        return meetingService?.meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING
    }

    // The meeting's details (id, password, users) are only there once it has been entered.
    fun isMeetingServiceReady(meetingService: MeetingService?): Boolean {
        return isInMeeting(meetingService)
    }

    /**
     * 1 while a share is running, 0 once it has stopped.
     */
    fun toShareStatus(sharingStatus: SharingStatus): Int {
        return when (sharingStatus) {
            SharingStatus.Sharing_Self_Send_Begin -> 1
            SharingStatus.Sharing_Self_Send_End -> 0
            else -> 0
        }
    }
}

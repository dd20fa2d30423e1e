package meeting

/**
 * Meeting events MeetingHelper reports to WiseSDK for one join or go-live.
 */
interface MeetingCallback {
    fun onMeetingEndedWithError(error: String, internalErrorCode: Int, errorCode: Int)
    fun onMeetingStarted(isRecordingInProgress: Boolean)
    fun onSdkInitializationError(error: String, internalErrorCode: Int, errorCode: Int)
    fun onJwtTokenError()
    fun onMeetingConnecting()
    fun onMeetingEnded()
    fun onMeetingEndedByHost()
    fun onMeetingNeedPasswordOrDisplayName()
}

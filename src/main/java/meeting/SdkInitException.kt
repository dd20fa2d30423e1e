package meeting

/**
 * Thrown by MeetingHelper.preInitSDK when the SDK fails to initialise, so WiseSDK retries.
 */
class SdkInitException : Exception("Meeting SDK initialisation failed")

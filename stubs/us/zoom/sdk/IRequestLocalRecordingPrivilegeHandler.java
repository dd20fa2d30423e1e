package us.zoom.sdk;

/**
 * Stand-in for the video-meeting SDK's handler for local-recording requests; the stand-in has no
 * recording.
 */
public interface IRequestLocalRecordingPrivilegeHandler {
}

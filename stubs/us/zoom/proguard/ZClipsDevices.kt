// Stand-in for the meeting SDK's clips devices and helpers (us.zoom.proguard.CameraManager, ProjectionManager,
// RecordingUseCase, ZClipsUtils), which no registry serves: no camera, screen capture or upload here; each keeps
// the state it is put in (listeners, front or back camera, recording, paused, muted, the frame callback).
package us.zoom.proguard

import android.content.Intent

open class CameraManager {
    private val listeners = mutableListOf<CameraSwitchCallback>()
    private var frontFacing = true

    fun addListener(listener: CameraSwitchCallback) {
        listeners.add(listener)
    }

    fun removeListener(listener: CameraSwitchCallback) {
        listeners.remove(listener)
    }

    fun isFrontFacing(): Boolean = frontFacing
}

open class ProjectionManager {
    private var frameCallback: FrameDataCallback? = null
    var isProjecting = false
        private set

    fun setFrameCallback(callback: FrameDataCallback?) {
        frameCallback = callback
    }

    fun startProjection(resultCode: Int, data: Intent?) {
        isProjecting = true
    }

    fun stopProjection() {
        isProjecting = false
    }
}

open class RecordingUseCase {
    private var recording = false
    private var paused = false
    private var audioMuted = false
    private var cameraOn = false
    private var recordingId = 0

    fun isRecording(): Boolean = recording

    fun isPaused(): Boolean = paused

    fun getRecordingId(): Int = recordingId

    fun muteAudio() {
        audioMuted = true
    }

    fun unmuteAudio() {
        audioMuted = false
    }

    fun startCamera() {
        cameraOn = true
    }

    fun startCamera(cameraId: String) {
        cameraOn = true
    }

    fun stopCamera() {
        cameraOn = false
    }

    fun startCameraRecording(audioEnabled: Boolean, frontCamera: Boolean) {
        startRecording()
    }

    fun startScreenRecording(frontCamera: Boolean) {
        startRecording()
    }

    private fun startRecording() {
        recording = true
        paused = false
        recordingId++
    }

    fun pauseRecording() {
        if (recording) paused = true
    }

    fun resumeRecording() {
        if (recording) paused = false
    }

    fun stopRecording(stop: Boolean) {
        if (stop) {
            recording = false
            paused = false
        }
    }

    fun onScreenCaptureStopped() {
        recording = false
        paused = false
    }

    fun retryUpload() {
    }
}

open class ZClipsUtils {
    var processKilled = false
        private set

    fun isScreenWithCameraEnabled(): Boolean = true

    fun canSwitchCamera(): Boolean = false

    fun switchCamera() {
    }

    fun onUploadFinished() {
    }

    /** The clips process ends (here only marked: killing it would end the app). */
    fun killProcess() {
        processKilled = true
    }
}

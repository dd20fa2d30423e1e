// Stand-in for the meeting SDK's clips callbacks (us.zoom.proguard.FrameDataCallback, CameraSwitchCallback,
// RecordingUploadCallback), which no registry serves.
package us.zoom.proguard

import java.nio.ByteBuffer

interface FrameDataCallback {
    fun onFrameData(frameIndex: Int, surfaceId: Int, bufferId: Int, format: Int, data: ByteBuffer)

    fun onFrameEnded()
}

interface CameraSwitchCallback {
    fun onBeforeSwitchCamera()

    fun onCameraSelected(cameraId: String)

    fun onSwitchCompleted()
}

interface RecordingUploadCallback {
    fun OnAsyncRecordingUploadFinished(uploadId: Int, result: Int, errorCode: Int)
}

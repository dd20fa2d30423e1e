// Stand-in for the meeting SDK's presentation callbacks (us.zoom.common.ps.jnibridge.PSCallback), a native bridge
// no registry serves: keeps the upload listeners and hands them the upload results the native side would send.
package us.zoom.common.ps.jnibridge

import us.zoom.proguard.RecordingUploadCallback

open class PSCallback {
    private val listeners = mutableListOf<RecordingUploadCallback>()

    fun observe(listener: RecordingUploadCallback) {
        listeners.add(listener)
    }

    fun unobserve(listener: RecordingUploadCallback) {
        listeners.remove(listener)
    }

    /** An upload result from the native side. */
    fun OnAsyncRecordingUploadFinished(uploadId: Int, result: Int, errorCode: Int) {
        listeners.toList().forEach { it.OnAsyncRecordingUploadFinished(uploadId, result, errorCode) }
    }
}

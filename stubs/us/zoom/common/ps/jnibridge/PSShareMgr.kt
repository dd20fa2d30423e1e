// Stand-in for the meeting SDK's share manager (us.zoom.common.ps.jnibridge.PSShareMgr), a native bridge no
// registry serves: counts the frames fed to it (no native encoder here).
package us.zoom.common.ps.jnibridge

import java.nio.ByteBuffer

open class PSShareMgr {
    var framesFed = 0
        private set

    fun nativeFeedShareFrameData(frameIndex: Int, surfaceId: Int, bufferId: Int, data: ByteBuffer) {
        framesFed++
    }
}

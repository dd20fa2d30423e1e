// Stand-in for the meeting SDK's presentation manager (us.zoom.common.ps.jnibridge.PSMgr), a native bridge no
// registry serves: holds the share manager until released.
package us.zoom.common.ps.jnibridge

open class PSMgr {
    private var shareMgr: PSShareMgr? = PSShareMgr()

    fun getShareMgr(): PSShareMgr? = shareMgr

    fun release() {
        shareMgr = null
    }
}

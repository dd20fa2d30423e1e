// Stand-in for the meeting SDK's chat file (com.belrozo.videobox.view.mm.MMZoomFile), which is not in the project:
// a file's id, name, share time, owner and the sessions it is shared to.
package com.belrozo.videobox.view.mm

class MMZoomFile(val webID: String, val fileName: String, private val lastShareTime: Long, val ownerJid: String = "") {
    class ShareAction(val sharee: String)

    val shareAction = ArrayList<ShareAction>()

    fun getLastedShareTime(sessionId: String): Long = lastShareTime
}

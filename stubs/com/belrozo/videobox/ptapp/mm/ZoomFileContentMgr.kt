// Stand-in for the meeting SDK's file content manager (com.belrozo.videobox.ptapp.mm.ZoomFileContentMgr), which no
// registry serves: the files on the server (no native file service), by id; a delete removes one and answers a
// request id (none when the file is unknown).
package com.belrozo.videobox.ptapp.mm

import com.belrozo.videobox.view.mm.MMZoomFile

class ZoomFileContentMgr {
    val files = LinkedHashMap<String, MMZoomFile>()
    private var requests = 0

    fun deleteFile(file: MMZoomFile?, sessionId: String): String? {
        if (file == null || files.remove(file.webID) == null) return null
        return "delete-${++requests}"
    }
}

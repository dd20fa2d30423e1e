// Stand-in for the meeting SDK's session files entry (us.zoom.proguard.SessionFileEntry), which no registry serves:
// a folder or a file of a chat session, named after it.
package us.zoom.proguard

import com.belrozo.videobox.view.mm.MMZoomFile
import us.zoom.zmsg.model.ZmFolder

data class SessionFileEntry(
    val id: String,
    val isFolder: Boolean,
    val folder: ZmFolder? = null,
    val file: MMZoomFile? = null,
    val subTitle: String? = null,
) {
    val name: String
        get() = folder?.name ?: file?.fileName ?: ""
}

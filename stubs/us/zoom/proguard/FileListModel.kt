// Stand-in for the meeting SDK's file list model (us.zoom.proguard.FileListModel), which no registry serves: a row
// of the files list (a header, a file or folder, the loading footer, the timed chat notice).
package us.zoom.proguard

class FileListModel {
    class Section {
        data class Item(
            val headerType: Int,
            val headerTitle: String? = null,
            val file: SessionFileEntry? = null,
            val isLoadingMore: Boolean = false,
        )
    }
}

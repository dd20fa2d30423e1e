// Stand-in for the meeting SDK's session files store (us.zoom.zmsg.repository.FilesContentRepository), which no
// registry serves: the listed folders and files, posted to the bound lists on each change; a refresh re-reads a
// file from the file content manager (gone there, it leaves the list).
package us.zoom.zmsg.repository

import androidx.lifecycle.MutableLiveData
import com.belrozo.videobox.repository.MMFileSearchRepository
import com.belrozo.videobox.view.mm.MMZoomFile
import kotlinx.coroutines.flow.MutableStateFlow
import us.zoom.proguard.ZoomInstance
import us.zoom.zmsg.model.ZmFolder

class FilesContentRepository(private val instance: ZoomInstance) {
    private val folders = ArrayList<ZmFolder>()
    private val files = ArrayList<MMZoomFile>()
    private var foldersData: MutableLiveData<List<ZmFolder>>? = null
    private var filesData: MutableLiveData<List<MMZoomFile>>? = null
    private var lastUpdateTime: MutableStateFlow<Long>? = null

    fun bindData(folders: MutableLiveData<List<ZmFolder>>, files: MutableLiveData<List<MMZoomFile>>,
                 lastUpdateTime: MutableStateFlow<Long>) {
        foldersData = folders
        filesData = files
        this.lastUpdateTime = lastUpdateTime
    }

    private fun postFolders() {
        foldersData?.postValue(ArrayList(folders))
    }

    private fun postFiles() {
        filesData?.postValue(ArrayList(files))
    }

    fun getFile(fileId: String): MMZoomFile? = files.firstOrNull { it.webID == fileId }

    fun getFileIdsByJid(jid: String): List<String> = files.filter { it.ownerJid == jid }.map { it.webID }

    fun refreshFile(fileId: String, sessionId: String, reason: String, isSortByAsc: Boolean = false) {
        val fresh = instance.getZoomFileContentMgr()?.files?.get(fileId)
        val index = files.indexOfFirst { it.webID == fileId }
        when {
            fresh == null -> if (index >= 0) files.removeAt(index)
            index >= 0 -> files[index] = fresh
            else -> files.add(fresh)
        }
        if (isSortByAsc) files.sortBy { it.fileName.lowercase() }
        postFiles()
    }

    fun refreshFiles(fileIds: List<String>, sessionId: String) {
        fileIds.forEach { refreshFile(it, sessionId, "refreshFiles") }
    }

    fun refreshSession(sessionId: String) {
        val time = lastUpdateTime?.value ?: return
        files.removeAll { it.getLastedShareTime(sessionId) < time }
        postFiles()
    }

    fun removeFile(fileId: String) {
        if (files.removeAll { it.webID == fileId }) postFiles()
    }

    fun removeFolder(folderId: String) {
        if (folders.removeAll { it.id == folderId }) postFolders()
    }

    fun renameFolder(name: String, folderId: String) {
        folders.firstOrNull { it.id == folderId }?.name = name
        postFolders()
    }

    fun addFolder(name: String, folderId: String) {
        folders.add(ZmFolder(folderId, name))
        postFolders()
    }

    fun addFileItems(items: List<ZmFolder>) {
        folders.addAll(items)
        postFolders()
    }

    fun addSearchResult(result: MMFileSearchRepository.SearchResult, sessionId: String, isImages: Boolean) {
        files.addAll(result.files)
        postFiles()
    }
}

/*
 * Backs a session's file list: it pages folders and then files from a search repository, turns
 * them into sectioned list items and keeps them current from messenger callbacks.
 * FilesContentRepository writes into foldersLiveData, zoomFilesLiveData and lastUpdateTime through
 * bindData, and init chains the two lists through fileItemsLiveData into filesLiveData, so the
 * items are rebuilt whenever either list or the load-more flag changes. Loading runs from
 * loadListData to continueToSearch to searchWithFilter, which updates the pagination cursor and
 * phase flags and may call loadListData again to start the file phase. Callbacks registered in
 * init refresh, add or remove single entries in the repository, and onCleared unregisters them.
 */
package com.belrozo.videobox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.IZoomMessengerUIListener
import com.belrozo.videobox.ptapp.PTAppProtos
import com.belrozo.videobox.ptapp.SimpleZoomMessengerUIListener
import com.belrozo.videobox.repository.MMFileSearchRepository
import com.belrozo.videobox.view.mm.MMZoomFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.FileListModel
import com.rallelin.youhuu.util.LocaleHelper
import us.zoom.proguard.ResultState
import us.zoom.proguard.SessionFileEntry
import us.zoom.proguard.StringCompareHelper
import us.zoom.proguard.ZoomInstance
import us.zoom.proguard.exhaustive
import us.zoom.zimmsg.search.SearchContentResultSortType
import us.zoom.zimmsg.view.mm.MMSearchFilterParams
import us.zoom.zmsg.model.ZmFolder
import us.zoom.zmsg.repository.FilesContentRepository
import us.zoom.zmsg.util.ZmTimedChatHelper
import us.zoom.zmsg.viewmodel.MMFileStorageViewModel

/**
 * Holds both the inherited session state (sessionIdFlow, mutableCurrentFolder, searchKeyword,
 * loadingState, errorState) and the local paging state. Every public load goes through
 * sessionIdFlow().value, and a blank session id stops loading early.
 */
class MMSessionFilesViewModel(zmMessengerInst: ZoomInstance) :
    MMFileStorageViewModel(zmMessengerInst) {

    companion object {
        private const val TAG = "MMSessionFilesViewModel"
    }

    private val messengerInst: ZoomInstance = zmMessengerInst

    /**
     * Ids of search requests still in flight. resetSearchState clears the set, so any response
     * that arrives later is dropped in searchWithFilter instead of mixing old pages into a
     * refreshed list.
     */
    private val pendingRequestIds = HashSet<Long>()
    private val filesRepository = FilesContentRepository(zmMessengerInst)

    /**
     * Final list handed to the UI, written only by applyItems on success and by the catch branch
     * of searchWithFilter on failure.
     */
    private val filesLiveData = MediatorLiveData<ResultState<List<FileListModel.Section.Item>>>()
    /**
     * Flat list with folders first and then files, rebuilt by buildItems when either source list
     * changes.
     */
    private val fileItemsLiveData = MediatorLiveData<List<SessionFileEntry>>()
    private val isRefreshing = MutableLiveData<Boolean>()
    /**
     * True while isRefreshing or the inherited loadingState is true. Null on either side counts as
     * false.
     */
    private val isEmptyStateVisible = MediatorLiveData<Boolean>()

    /**
     * Current ordering. It is read by applyItems to choose section headers and by continueToSearch
     * to pick the numeric sort sent with each request.
     */
    private val sortType = MutableStateFlow(SearchContentResultSortType.MOST_RELEVANT)
    /**
     * Read-only view of sortType for callers outside the class.
     */
    private val sortTypeState: StateFlow<SearchContentResultSortType> = sortType
    /**
     * Starts at -1 and is shared with the repository through bindData.
     * NotifyOutdatedHistoryRemoved sets it before asking the repository to reload the session.
     */
    private val lastUpdateTime = MutableStateFlow(-1L)


    //Used for keeping track of pagination
    private var searchAfter: String = ""
    /**
     * True while the folder phase of paging is still running. searchWithFilter passes it as
     * isFirstRequest, and the response decides whether more folder pages remain.
     */
    private var hasMoreFolders = true
    /**
     * Set from the cursor of file-phase responses. loadListData stops paging once both this and
     * hasMoreFolders are false.
     */
    private var hasMoreFiles = true
    /**
     * Set only by setCurrentFolder. Once true, a reset searches the current folder instead of
     * fetching the root node, and onGetRootNodeInfo no longer replaces the folder.
     */
    private var hasFolderSelected = false
    /**
     * When not 0, the folder phase is skipped on reset, and updateSessionId uses a different sort
     * mapping.
     */
    private var filterType = 0
    private val foldersLiveData = MutableLiveData<List<ZmFolder>>()
    private val zoomFilesLiveData = MutableLiveData<List<MMZoomFile>>()
    private val isLoadingMore = MutableLiveData<Boolean>()
    // default filters for the file search
    private val defaultFilterParams = MMSearchFilterParams().apply {
        filtersType = 0
        fileType = 1
        ignoreSelectedSession = true
    }
    /**
     * Current filters. Changing them through setFilterParams triggers a full reload.
     */
    private val filterParamsLiveData = MutableLiveData<MMSearchFilterParams>()

    private val messengerUIListener: IZoomMessengerUIListener =
        object : SimpleZoomMessengerUIListener() {
            // Progress events refresh the file entry on every tick. A null fileId does nothing.
            override fun FT_DownloadByFileID_OnProgress(
                reqId: String,
                fileId: String?,
                ratio: Int,
                completeSize: Int,
                bitPerSecond: Int
            ) {
                ZMLog.d(TAG, "call back FT_DownloadByFileID_OnProgress")
                fileId?.run {
                    filesRepository.refreshFile(
                        fileId,
                        sessionIdFlow().value,
                        "FT_DownloadByFileID_OnProgress"
                    )
                }
            }

            override fun Indicate_FileActionStatus(
                actionType: Int,
                fileId: String?,
                fileName: String?,
                ownerJid: String?,
                sessionId: String?,
                messageId: String?
            ) {
                ZMLog.d(TAG, "call back Indicate_FileActionStatus")
                // Ignores events for other sessions. onFileActionStatus then decides whether to
                // refresh or remove the entry.
                if (sessionId == sessionIdFlow().value && fileId != null) {
                    onFileActionStatus(actionType, fileId)
                }
            }

            override fun Indicate_FileAttachInfoUpdate(reqID: String, fileId: String?, result: Int) {
                ZMLog.d(TAG, "call back Indicate_FileAttachInfoUpdate")
                // Any nonzero result leaves the list untouched. The same early return guards the
                // other result-carrying callbacks below.
                if (result != 0) {
                    return
                }
                fileId?.run {
                    filesRepository.refreshFile(
                        fileId,
                        sessionIdFlow().value,
                        "Indicate_FileAttachInfoUpdate"
                    )
                }

            }

            // The id is removed from both the file list and the folder list, because the callback
            // does not say which kind of node it was.
            override fun Indicate_FileDeleted(reqID: String, fileId: String?, result: Int) {
                ZMLog.d(TAG, "call back Indicate_FileDeleted")
                if (result != 0) {
                    return
                }
                fileId?.run {
                    filesRepository.removeFile(fileId)
                    filesRepository.removeFolder(fileId)
                }

            }

            override fun Indicate_FileDownloaded(reqID: String, fileId: String?, result: Int) {
                ZMLog.d(TAG, "call back Indicate_FileDownloaded")
                if (result != 0) {
                    return
                }
                fileId?.run {
                    filesRepository.refreshFile(
                        fileId,
                        sessionIdFlow().value,
                        "Indicate_FileDownloaded"
                    )
                }

            }

            override fun Indicate_FileShared(
                reqID: String,
                fileId: String?,
                sharee: String,
                newSession: String,
                newMsgXmppID: String,
                result: Int
            ) {
                ZMLog.d(TAG, "call back Indicate_FileShared")
                if (result != 0) {
                    return
                }
                fileId?.run {
                    filesRepository.refreshFile(fileId, sessionIdFlow().value, "Indicate_FileShared")
                }

            }

            override fun Indicate_FileUnshared(reqId: String, fileId: String?, result: Int) {
                ZMLog.d(TAG, "call back Indicate_FileUnshared")
                if (result != 0) {
                    return
                }
                fileId?.run {
                    filesRepository.refreshFile(fileId, sessionIdFlow().value, "Indicate_FileUnshared")
                }

            }

            override fun Indicate_NewFileSharedByOthers(fileId: String?) {
                ZMLog.d(TAG, "call back Indicate_NewFileSharedByOthers")
                fileId?.run {
                    filesRepository.refreshFile(
                        fileId,
                        sessionIdFlow().value,
                        "Indicate_NewFileSharedByOthers"
                    )
                }

            }

            override fun Indicate_PreviewDownloaded(reqId: String, fileId: String?, result: Int) {
                ZMLog.d(TAG, "call back Indicate_PreviewDownloaded $fileId $reqId $result")
                if (result != 0) {
                    return
                }
                fileId?.run {
                    filesRepository.refreshFile(fileId, sessionIdFlow().value, "Indicate_PreviewDownloaded")
                }

            }

            // Only logs. Session file paging is driven by searchWithFilter rather than by this
            // response.
            override fun Indicate_QuerySessionFilesResponse(
                reqId: String,
                session: String,
                offset: Int,
                fileIds: List<String>?,
                backendTotalSize: Long,
                total: Long
            ) {
                ZMLog.d(TAG, "call back Indicate_QuerySessionFilesResponse $reqId")
            }

            override fun Indicate_RenameFileResponse(
                result: Int,
                reqId: String,
                fileId: String?,
                newName: String
            ) {
                ZMLog.d(TAG, "call back Indicate_RenameFileResponse")
                if (result != 0) {
                    return
                }
                fileId?.run {
                    filesRepository.refreshFile(
                        fileId,
                        sessionIdFlow().value,
                        "Indicate_RenameFileResponse"
                    )
                }

            }

            // Handles storage events for the shown session only. Blank or foreign session ids are
            // ignored, and unknown action or node-type codes fall through the when blocks without
            // effect.
            override fun Indicate_ThirdPartyFileStorageEvent(resp: IMProtos.FileEventInfoRsp) {
                ZMLog.d(TAG, "robin call back Indicate_ThirdPartyFileStorageEvent ${resp.action}")
                if (resp.sessionId.isNullOrBlank()
                    || (resp.sessionId != sessionIdFlow().value)
                ) return
                // Tells the repository whether the list is currently in NAME_A_TO_Z order when an
                // entry is refreshed.
                val isSortByAsc = sortType.value == SearchContentResultSortType.NAME_A_TO_Z
                // actions: 0 rename, 1 delete, 3 add, 7 edit, 15 move; node types: 1 file, 2 folder
                when (resp.action) {
                    0 -> {
                        when (resp.nodetype) {
                            1 -> filesRepository.refreshFile(
                                resp.fileId,
                                sessionIdFlow().value,
                                "ZoomMSGNotifyAction_RenameFile",
                                isSortByAsc
                            )
                            2 -> filesRepository.renameFolder(resp.name, resp.fileId)
                        }
                    }
                    1 -> {
                        when (resp.nodetype) {
                            1 -> filesRepository.removeFile(resp.fileId)
                            2 -> filesRepository.removeFolder(resp.fileId)
                        }
                    }
                    3 -> {
                        when (resp.nodetype) {
                            1 -> filesRepository.refreshFile(
                                resp.fileId,
                                sessionIdFlow().value,
                                "ZoomMsgNotifyAction_AddFile",
                                isSortByAsc
                            )
                            2 -> filesRepository.addFolder(resp.name, resp.fileId)
                        }
                    }
                    // A move matters only relative to the folder on screen. If the current folder
                    // is the new parent, the file is refreshed into view. If it is the original
                    // parent, both the file and folder entries are removed, since nodetype is not
                    // checked here. With no current folder, the callback returns.
                    15 -> {
                        val currentFolder = mutableCurrentFolder().value?.id
                        if (currentFolder.isNullOrBlank()) return
                        if (currentFolder == resp.parentId) {
                            filesRepository.refreshFile(
                                resp.fileId,
                                sessionIdFlow().value,
                                "ZoomMSGNotifyAction_MoveFile",
                                isSortByAsc
                            )
                        } else if (currentFolder == resp.originalParentId) {
                            filesRepository.removeFile(resp.fileId)
                            filesRepository.removeFolder(resp.fileId)
                        }
                    }
                    // Edits are applied to files only. A folder edit is ignored.
                    7 -> {
                        if (resp.nodetype == 1) {
                            filesRepository.refreshFile(
                                resp.fileId, sessionIdFlow().value,
                                "ZoomMsgNotifyAction_EditFile",
                                isSortByAsc
                            )
                        }
                    }
                }
            }

            override fun NotifyOutdatedHistoryRemoved(sessionIds: List<String>?, time: Long) {
                ZMLog.d(TAG, "call back NotifyOutdatedHistoryRemoved")
                // Reacts only when this session is in the list and the time is not negative.
                // lastUpdateTime is set before refreshSession, so the repository sees the new
                // cutoff when it reloads.
                if (!sessionIds.isNullOrEmpty() &&
                    sessionIds.contains(sessionIdFlow().value) &&
                    time >= 0L
                ) {
                    lastUpdateTime.value = time
                    filesRepository.refreshSession(sessionIdFlow().value)
                }
            }

            // Refreshes every file the repository associates with the jid. An empty jid returns
            // before the lookup.
            override fun onIndicateInfoUpdatedWithJID(jid: String) {
                ZMLog.d(TAG, "call back onIndicateInfoUpdatedWithJID")
                if (jid.isEmpty()) {
                    return
                }
                val fileIds = filesRepository.getFileIdsByJid(jid)
                filesRepository.refreshFiles(fileIds, sessionIdFlow().value)
            }
        }

    /**
     * Supplies the root folder for the session when nothing has been chosen yet.
     */
    private var rootNodeInfoListener: EmbeddedFileIntegrationUICallback.IEmbeddedFileIntegrationUICallbackListener =
        object : EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {
            override fun onGetRootNodeInfo(result: PTAppProtos.FileStorageGetRootNodeInfoResult?) {
                val sessionId = result?.sessionId
                val folderId = result?.rootNodeInfo?.rootNodeId
                // All four checks must pass: no user-selected folder, matching session, non-empty
                // root id, and no current folder already set. A late root result therefore cannot
                // override a folder the user picked. postValue lets the callback run from any
                // thread.
                if (!hasFolderSelected && sessionIdFlow().value == sessionId && !folderId.isNullOrEmpty() &&
                    mutableCurrentFolder().value?.id.isNullOrBlank()
                ) {
                    mutableCurrentFolder().postValue(ZmFolder(folderId))
                }
            }
        }

    /**
     * The filter value is set before anything can read it. Listeners are registered, and bindData
     * is called so the repository writes into the lists that the sources below observe.
     */
    init {
        filterParamsLiveData.value = defaultFilterParams
        zmMessengerInst.messengerUIListenerMgr.addListener(messengerUIListener)
        zmMessengerInst.getEmbeddedFileIntegrationUICallback().addListener(rootNodeInfoListener)
        filesRepository.bindData(foldersLiveData, zoomFilesLiveData, lastUpdateTime)
        // The sources are added inside viewModelScope, which runs on the main thread, because
        // MediatorLiveData.addSource must be called there.
        viewModelScope.launch {
            // Each side rebuilds the flat list using the latest value of the other side, so a
            // change to folders or files alone still yields the full list.
            fileItemsLiveData.addSource(foldersLiveData) {
                fileItemsLiveData.postValue(
                    buildItems(
                        it,
                        zoomFilesLiveData.value
                    )
                )
            }
            fileItemsLiveData.addSource(zoomFilesLiveData) {
                fileItemsLiveData.postValue(buildItems(foldersLiveData.value, it))
            }
            // Both the item list and the load-more flag feed applyItems, so toggling isLoadingMore
            // re-renders the footer without a new search.
            filesLiveData.addSource(fileItemsLiveData) {
                applyItems(it, isLoadingMore.value)
            }
            filesLiveData.addSource(isLoadingMore) { loadingMore ->
                applyItems(fileItemsLiveData.value, loadingMore)
            }
            isEmptyStateVisible.addSource(isRefreshing) {
                postEmptyState(it, loadingState().value)
            }

            isEmptyStateVisible.addSource(loadingState()) {
                postEmptyState(isRefreshing.value, it)
            }
        }
    }

    /**
     * Resets paging to its starting point. The folder phase runs again only when filterType is 0,
     * the cursor is cleared, and both lists are emptied through postValue. Clearing
     * pendingRequestIds makes responses to earlier requests stale.
     */
    private fun resetSearchState() {
        pendingRequestIds.clear()
        hasMoreFolders = filterType == 0
        searchAfter = ""
        hasMoreFiles = true
        foldersLiveData.postValue(emptyList())
        zoomFilesLiveData.postValue(emptyList())
    }

    /**
     * A new sort always restarts paging from the first page, because the server order changes.
     */
    fun setSortType(type: SearchContentResultSortType) {
        sortType.value = type
        loadListData("sort type changed", true)
    }

    /**
     * Restores the saved numeric sort into sortType without reloading. For example, a saved value
     * of 3 becomes NAME_A_TO_Z while a search is pending and MOST_RECENTLY_ADDED otherwise. The
     * numbers match those produced by mapSortTypeToApi.
     */
    override fun updateSessionId(sessionId: String) {
        super.updateSessionId(sessionId)
        val isSearch = isSearchPending()
        val sortType = messengerInst.getAllFilesSortType()
        if (filterType != 0) {
            this.sortType.value = if (sortType == 2) {
                SearchContentResultSortType.MOST_RELEVANT
            } else {
                SearchContentResultSortType.MOST_RECENTLY_ADDED
            }
            return
        }

        if (isSearch) {
            this.sortType.value = if (sortType == 6) {
                SearchContentResultSortType.MOST_RECENTLY_ADDED
            } else {
                SearchContentResultSortType.NAME_A_TO_Z
            }
        } else {
            this.sortType.value = if (sortType == 2) {
                SearchContentResultSortType.MOST_RELEVANT
            } else {
                SearchContentResultSortType.MOST_RECENTLY_ADDED
            }
        }
    }

    /**
     * Sends the next page request. The numeric sort is saved first so updateSessionId can restore
     * it. The search runs in its own coroutine, so this method returns before results arrive.
     */
    fun continueToSearch(nodeId: String?) {
        ZMLog.d(TAG, "continueToSearchCall nodeId is $nodeId")
        if (sessionIdFlow().value.isBlank()) return
        val sortType = mapSortTypeToApi(sortTypeState.value)
        messengerInst.setAllFilesSortType(sortType)
        //false with search parameters
        if (nodeId.isNullOrBlank()) {
            // With no folder node, or with active filters, the request skips the folder phase and
            // goes straight to files. hasMoreFolders is also the isFirstRequest argument below.
            hasMoreFolders = false
        } else if (filterParamsLiveData.value!!.filtersCount > 0) {
            hasMoreFolders = false
        }
        viewModelScope.launch {
            searchWithFilter(
                sessionIdFlow().value, filterParamsLiveData.value!!,
                hasMoreFolders, searchAfter, sortType, nodeId
            )
        }
    }

    /**
     * Deletes through the content manager and removes the entry locally right away when a
     * non-blank result comes back. Blank ids or a missing messenger return silently, a bad
     * connection posts NO_NETWORK, and a blank result posts DELETE_ERROR.
     */
    fun deleteFile(fileId: String) {
        viewModelScope.launch {
            if (fileId.isBlank()) {
                return@launch
            }
            val msgr = messengerInst.getZoomMessenger()
            if (msgr == null) {
                return@launch
            }
            if (!msgr.isConnectionGood) {
                errorState().postValue(MMFileStorageViewModel.Companion.CommonErrorType.NO_NETWORK)
                return@launch
            }
            val zoomFileContentMgr = messengerInst.getZoomFileContentMgr() ?: return@launch
            val ret =
                zoomFileContentMgr
                    .deleteFile(filesRepository.getFile(fileId), sessionIdFlow().value)
            if (ret.isNullOrBlank()) {
                errorState().postValue(MMFileStorageViewModel.Companion.CommonErrorType.DELETE_ERROR)
            } else {
                filesRepository.removeFile(fileId)
            }

        }
    }

    /**
     * Removes the entry from the local lists only. No delete request is sent.
     */
    fun removeWebFile(webFileID: String) {
        filesRepository.removeFile(webFileID)
    }

    fun getFileListResult(): LiveData<ResultState<List<FileListModel.Section.Item>>> {
        return filesLiveData
    }

    fun getFilterParams(): LiveData<MMSearchFilterParams> {
        return filterParamsLiveData
    }

    fun getDefaultFilterParams(): MMSearchFilterParams {
        return defaultFilterParams
    }

    fun getMyJid(): String? {
        val msgr = messengerInst.getZoomMessenger() ?: return null
        val buddy = msgr.myself ?: return null
        return buddy.jid
    }


    fun getSortTypeState(): StateFlow<SearchContentResultSortType> {
        return sortTypeState
    }

    fun getEmptyState(): LiveData<Boolean> {
        return isEmptyStateVisible
    }

    fun isSearchPending(): Boolean {
        return isSearchPendingFor(sessionIdFlow().value)
    }

    fun isSearchKeywordValid(): Boolean {
        return isSearchKeywordValidFor(sessionIdFlow().value)
    }

    /**
     * Marks the folder as user-chosen, so resets and root-node callbacks keep it. The value is set
     * directly, so this must be called on the main thread.
     */
    fun setCurrentFolder(folder: ZmFolder) {
        hasFolderSelected = true
        mutableCurrentFolder().value = folder
    }

    /**
     * With isReset, paging state is cleared, the refresh flag is raised and the first request goes
     * to the chosen folder, or the root node is fetched when no folder was chosen. Without
     * isReset, the next page loads while either phase still has more. Otherwise the call only
     * logs. A blank session id returns before anything runs.
     */
    fun loadListData(reason: String, isReset: Boolean) {
        ZMLog.d(TAG, "loadListData with reason $reason $isReset")
        if (sessionIdFlow().value.isBlank()) return
        viewModelScope.launch {
            if (isReset) {
                resetSearchState()
                isRefreshing.postValue(true)
                if (hasFolderSelected) {
                    // No request is sent while the current folder has no id.
                    currentFolder().value?.id?.let {
                        continueToSearch(it)
                    }
                } else {
                    fetchRootNodeInfo()
                }
            } else if (hasMoreFolders || hasMoreFiles) {
                isLoadingMore.postValue(true)
                currentFolder().value?.id?.let {
                    continueToSearch(it)
                }
            } else {
                ZMLog.d(TAG, "Reach the end of the list")
            }
        }

    }

    /**
     * Runs one page request of 40 items. The response first passes the stale-request check, then
     * updates the cursor and phase flags, and stores the items in the repository, which feeds the
     * LiveData chain.
     */
    private suspend fun searchWithFilter(
        sessionId: String, params: MMSearchFilterParams,
        isFirstRequest: Boolean, searchAfter: String?,
        sortType: Int, nodeId: String? = null
    ) {
        if (sessionId.isBlank()) return
        try {
            val reqTime = System.currentTimeMillis()
            // The request start time in milliseconds is recorded as the pending id. The repository
            // returns the id the response belongs to, and that id is checked below.
            pendingRequestIds.add(reqTime)
            val pair = MMFileSearchRepository().search(
                sortType,
                false, params,
                isFirstRequest, 40, searchAfter,
                sessionId, nodeId, filterType, hasFolderSelected, searchKeyword().value.isNullOrBlank(), reqTime
            )
            val searchResult = pair.first
            val reqId = pair.second
            ZMLog.d(
                TAG,
                "web search file response totalSize ${searchResult.totalSize}" +
                        " searchAfter ${searchResult.searchAfter}"
            )
            // discard responses to requests made before a refresh
            if (!pendingRequestIds.contains(reqId)) {
                ZMLog.e(TAG, "web search request was made before a refresh, ignore response")
                return
            }
            pendingRequestIds.remove(reqId)

            isRefreshing.postValue(false)
            this@MMSessionFilesViewModel.searchAfter = searchResult.searchAfter
            // folders are exhausted, go on with the files
            val shouldAutoLoadFiles = searchResult.searchAfter.isNullOrBlank() && isFirstRequest
            if (isFirstRequest) {
                hasMoreFolders = searchResult.searchAfter.isBlank().not()
                // Folder-phase results go through addFileItems. File-phase results go through
                // addSearchResult, which also receives the session and whether params.fileType is
                // 2.
                filesRepository.addFileItems(searchResult.searchResultList)
            } else {
                hasMoreFiles = searchResult.searchAfter.isBlank().not()
                filesRepository.addSearchResult(
                    searchResult, sessionId,
                    params.fileType == 2
                )
            }
            if (shouldAutoLoadFiles) {
                loadListData("auto loading files", false)
            }
        } catch (e: Exception) {
            ZMLog.e(TAG, "MMSessionFilesViewModel $e")
            isRefreshing.postValue(false)
            // Make sure we could display error message when exception happens
            val old = filesLiveData.value?.message ?: "load failed"
            // Keeps the previously shown data so the list does not empty on failure, and reuses
            // the previous message when there is one.
            filesLiveData.postValue(
                ResultState.error(
                    old, filesLiveData.value?.data
                )
            )
        }
        // Clears the load-more flag after success or a caught exception. The early returns above
        // exit before reaching it.
        isLoadingMore.postValue(false)
    }

    /**
     * Converts the sort enum into the integers sent with requests and saved through
     * setAllFilesSortType: 3, 2 and 6 respectively.
     */
    private fun mapSortTypeToApi(type: SearchContentResultSortType): Int {
        return when (type) {
            SearchContentResultSortType.NAME_A_TO_Z -> {
                3
            }
            SearchContentResultSortType.MOST_RELEVANT -> {
                2
            }
            SearchContentResultSortType.MOST_RECENTLY_ADDED -> {
                6
            }
        }.exhaustive

    }

    // item types: 0 header, 1 file or folder, 2 loading footer, 3 timed chat notice
    private fun applyItems(
        list: List<SessionFileEntry>?,
        isRefreshing: Boolean? = false
    ) {
        // A null list is treated as empty, which produces an empty success result with no footer.
        val currentList = list ?: emptyList()
        ZMLog.d(TAG, "combine ${currentList.size} ${Thread.currentThread().name}")
        val items = mutableListOf<FileListModel.Section.Item>()
        when (sortType.value) {
            SearchContentResultSortType.NAME_A_TO_Z -> {
                // Tracks which of A to Z already have a header. Folders, blank names and names
                // starting with a non-ASCII letter are listed without a header. For example,
                // apple, Avocado, 1x, banana gives header A, apple, Avocado, 1x, header B, banana.
                // A letter that comes back later in the list gets no second header.
                val seenLetters = ('A'..'Z').associateWithTo(HashMap()) { false }
                currentList.forEach { file ->
                    if (file.isFolder || file.name.isBlank() || !isAsciiLetter(file.name[0])) {
                        items += FileListModel.Section.Item(
                            headerType = 1,
                            file = file
                        )
                        return@forEach
                    }
                    val letter = file.name[0].uppercaseChar()
                    val isInitialWanted = seenLetters.containsKey(letter)
                    if (isInitialWanted && seenLetters[letter] == false) {
                        seenLetters[letter] = true
                        items += FileListModel.Section.Item(
                            headerType = 0,
                            headerTitle = letter.toString()
                        )
                    }
                    items += FileListModel.Section.Item(
                        headerType = 1,
                        file = file
                    )
                }
            }
            SearchContentResultSortType.MOST_RELEVANT -> {
                currentList.forEach { file ->
                    items += FileListModel.Section.Item(
                        headerType = 1,
                        file = file
                    )
                }
            }
            SearchContentResultSortType.MOST_RECENTLY_ADDED -> {
                val seenHeaders = HashSet<String>()
                currentList.forEach { file ->
                    if (file.isFolder) {
                        items += FileListModel.Section.Item(
                            headerType = 1,
                            file = file
                        )
                    } else {
                        // The header is the share time formatted by formatMonthYear, added once
                        // per distinct month. Folders are listed without headers. file is asserted
                        // non-null because buildItems sets it for every non-folder entry.
                        val headerTitle =
                            formatMonthYear(file.file!!.getLastedShareTime(sessionIdFlow().value))
                        if (!seenHeaders.contains(headerTitle)) {
                            seenHeaders.add(headerTitle)
                            items += FileListModel.Section.Item(
                                headerType = 0,
                                headerTitle = headerTitle
                            )
                        }
                        items += FileListModel.Section.Item(
                            headerType = 1,
                            file = file
                        )
                    }
                }
            }
        }.exhaustive
        // The footer, and the timed-chat notice when the session has an auto-delete time, are
        // added only to a non-empty list. The notice carries the session id as its title.
        if (items.size > 0) {
            items += FileListModel.Section.Item(
                headerType = 2,
                isLoadingMore = isRefreshing ?: false
            )
            val autoDeleteTs = ZmTimedChatHelper.getAutoDeleteTime(sessionIdFlow().value, messengerInst)
            if (autoDeleteTs != null) {
                items += FileListModel.Section.Item(
                    headerType = 3,
                    headerTitle = sessionIdFlow().value
                )
            }
        }
        // setValue requires the main thread. Both callers are MediatorLiveData source callbacks,
        // which run there.
        filesLiveData.value = ResultState.success(items)
    }

    /**
     * The pattern yields the year, a hyphen and an unpadded month number, in the default time
     * zone, so files from the same month share one header. Date takes milliseconds since the
     * epoch.
     */
    private fun formatMonthYear(time: Long): String {
        val sdf = SimpleDateFormat("yyyy-M", LocaleHelper.getLocale())
        return sdf.format(Date(time))
    }

    private fun postEmptyState(isRefreshing: Boolean?, isLoading: Boolean?) {
        val refreshing = isRefreshing ?: false
        val loading = isLoading ?: false
        isEmptyStateVisible.postValue(refreshing || loading)
    }

    /**
     * Folders always come before files, each in the order their source list gives. Files use webID
     * as the entry id and the session id as subtitle.
     */
    private fun buildItems(
        folders: List<ZmFolder>?,
        files: List<MMZoomFile>?,
    ): List<SessionFileEntry> {
        val items = mutableListOf<SessionFileEntry>()
        folders?.forEach { folder ->
            items += SessionFileEntry(
                id = folder.id,
                isFolder = true,
                folder = folder
            )
        }

        files?.forEach { file ->
            items += SessionFileEntry(
                id = file.webID,
                isFolder = false,
                file = file,
                subTitle = sessionIdFlow().value
            )
        }
        return items
    }

    /**
     * Reconciles one file after an action. A file the repository does not know, or a delete, is
     * removed. An unshare keeps the file only if it is still shared to this session, and any other
     * action refreshes it.
     */
    private fun onFileActionStatus(actionType: Int, fileId: String) {
        ZMLog.d(TAG, "onIndicateFileActionStatus actionType $actionType fileId $fileId")

        val file = filesRepository.getFile(fileId)

        // action 1 is delete, action 2 is unshare
        if (file == null || actionType == 1) {
            ZMLog.d(
                TAG,
                "file is null or action is delete, we want to delete right away, actionType $actionType fileId $fileId"
            )
            filesRepository.removeFile(fileId)
            return
        }

        if (actionType == 2) {
            ZMLog.d(TAG, "333onIndicateFileActionStatus actionType $actionType fileId $fileId")
            // The file stays if any remaining share action names this session as sharee.
            val isShareAction = file.shareAction.any { action ->
                StringCompareHelper.isSame(action.sharee, sessionIdFlow().value)
            }
            if (isShareAction) {
                filesRepository.refreshFile(
                    fileId, sessionIdFlow().value,
                    "onIndicateFileActionStatus 1"
                )
                ZMLog.d(TAG, "444onIndicateFileActionStatus actionType $actionType fileId $fileId")
            } else {
                filesRepository.removeFile(fileId)
                ZMLog.d(TAG, "555onIndicateFileActionStatus actionType $actionType fileId $fileId")
            }
            return
        }

        filesRepository.refreshFile(
            fileId, sessionIdFlow().value,
            "onIndicateFileActionStatus 2"
        )
        ZMLog.d(TAG, "666onIndicateFileActionStatus actionType $actionType fileId $fileId")
    }

    /**
     * Setting filters always triggers a full reset and reload. The value is set directly, so this
     * must be called on the main thread.
     */
    fun setFilterParams(filterParams: MMSearchFilterParams) {
        ZMLog.d(TAG, filterParams.toString())
        filterParamsLiveData.value = filterParams
        loadListData("setFilterParamsAndReload", true)
    }

    /**
     * Does not reload by itself. resetSearchState and updateSessionId read the new value the next
     * time they run.
     */
    fun setFilterType(type: Int) {
        filterType = type
    }

    private fun isAsciiLetter(c: Char) = c in 'a'..'z' || c in 'A'..'Z'

    /**
     * Unregisters both listeners added in init, so callbacks stop reaching this cleared view
     * model.
     */
    override fun onCleared() {
        messengerInst.messengerUIListenerMgr.removeListener(messengerUIListener)
        messengerInst.getEmbeddedFileIntegrationUICallback().removeListener(rootNodeInfoListener)
        super.onCleared()
    }
}

// Stand-in for the meeting SDK's file storage view model base (us.zoom.zmsg.viewmodel.MMFileStorageViewModel),
// which no registry serves: the open session, its current folder, loading and error states, the search keyword
// (none), and the root folder request, which the file storage callback answers with the session's root.
package us.zoom.zmsg.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrozo.videobox.ptapp.PTAppProtos
import kotlinx.coroutines.flow.MutableStateFlow
import us.zoom.proguard.ZoomInstance
import us.zoom.zmsg.model.ZmFolder

open class MMFileStorageViewModel(private val instance: ZoomInstance) : ViewModel() {
    companion object {
        enum class CommonErrorType { NO_NETWORK, DELETE_ERROR }
    }

    private val sessionId = MutableStateFlow("")
    private val currentFolder = MutableLiveData<ZmFolder>()
    private val loading = MutableLiveData(false)
    private val error = MutableLiveData<CommonErrorType>()
    private val keyword = MutableStateFlow<String?>(null)

    fun sessionIdFlow(): MutableStateFlow<String> = sessionId

    open fun updateSessionId(sessionId: String) {
        this.sessionId.value = sessionId
    }

    fun mutableCurrentFolder(): MutableLiveData<ZmFolder> = currentFolder

    fun currentFolder(): LiveData<ZmFolder> = currentFolder

    fun loadingState(): LiveData<Boolean> = loading

    fun errorState(): MutableLiveData<CommonErrorType> = error

    fun searchKeyword(): MutableStateFlow<String?> = keyword

    fun isSearchPendingFor(sessionId: String): Boolean = false

    fun isSearchKeywordValidFor(sessionId: String): Boolean = !keyword.value.isNullOrBlank()

    fun fetchRootNodeInfo() {
        val session = sessionId.value
        instance.getEmbeddedFileIntegrationUICallback().onGetRootNodeInfo(
            PTAppProtos.FileStorageGetRootNodeInfoResult(session, PTAppProtos.RootNodeInfo("$session/root")))
    }
}

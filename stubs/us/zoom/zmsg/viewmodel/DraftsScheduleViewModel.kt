// Stand-in for the meeting SDK's scheduled messages view model (us.zoom.zmsg.viewmodel.DraftsScheduleViewModel),
// which no registry serves: the scheduled drafts in the chosen order (those whose time has come are sent as the
// list is read), and the scheduled messages screen's jobs on them.
package us.zoom.zmsg.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrozo.videobox.ptapp.ZMsgProtos
import us.zoom.proguard.ChatRepository
import us.zoom.proguard.ConfigRepository
import us.zoom.proguard.DraftItem
import us.zoom.proguard.DraftsRepository

class DraftsScheduleViewModel(
    private val draftsRepository: DraftsRepository,
    private val chatRepository: ChatRepository,
    private val configRepository: ConfigRepository,
) : ViewModel() {
    enum class SoftType(val value: Int) {
        MostRecent(0), Oldest(1), AtoZ(2), ZtoA(3);

        companion object {
            fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: MostRecent
        }
    }

    private val draftsData = MutableLiveData<List<DraftItem>>()
    private val showEmpty = MutableLiveData<Boolean>()
    private val refreshing = MutableLiveData<Boolean>()
    private val sortType = MutableLiveData(configRepository.scheduleSortType)
    private val messageSent = MutableLiveData<Boolean>()
    private val scheduleCanceled = MutableLiveData<Boolean>()
    private val copiedDraft = MutableLiveData<ZMsgProtos.DraftItemInfo?>()
    private val draftMenu = MutableLiveData<Pair<Boolean, ZMsgProtos.DraftItemInfo?>>()
    private val sendDraftEvent = MutableLiveData<Triple<String?, String?, String?>>()
    private val errorType = MutableLiveData<DraftsViewModel.DraftsErrorType>()

    fun getDraftsData(): LiveData<List<DraftItem>> = draftsData
    fun getShowEmpty(): LiveData<Boolean> = showEmpty
    fun getRefreshing(): LiveData<Boolean> = refreshing
    fun getSortType(): LiveData<SoftType> = sortType
    fun getMessageSent(): LiveData<Boolean> = messageSent
    fun getScheduleCanceled(): LiveData<Boolean> = scheduleCanceled
    fun getCopyDraft(): LiveData<ZMsgProtos.DraftItemInfo?> = copiedDraft
    fun getDraftMenu(): LiveData<Pair<Boolean, ZMsgProtos.DraftItemInfo?>> = draftMenu
    fun getSendDraftEvent(): LiveData<Triple<String?, String?, String?>> = sendDraftEvent
    fun getErrorType(): LiveData<DraftsViewModel.DraftsErrorType> = errorType

    fun refresh() {
        refreshing.value = true
        if (draftsRepository.sendDueMessages(System.currentTimeMillis()) > 0) messageSent.value = true
        val items = draftsRepository.drafts().filter { it.scheduleTime != 0L }.map(draftsRepository::item)
        draftsData.value = when (sortType.value) {
            SoftType.Oldest -> items.sortedByDescending { it.scheduleTime }
            SoftType.AtoZ -> items.sortedBy { it.text.lowercase() }
            SoftType.ZtoA -> items.sortedByDescending { it.text.lowercase() }
            else -> items.sortedBy { it.scheduleTime }
        }
        showEmpty.value = items.isEmpty()
        refreshing.value = false
    }

    /** The menu: a draft whose send time is still ahead is scheduled; one whose time passed unsent is not. */
    fun onDraftLongClick(draftId: String?) {
        val info = draftsRepository.draft(draftId) ?: return
        draftMenu.value = Pair(info.scheduleTime > System.currentTimeMillis(), info)
    }

    fun editDraft(draftId: String?) {
        val info = draftsRepository.draft(draftId) ?: return
        val error = chatRepository.targetError(info.sessionId, info.threadId)
        if (error != null) errorType.value = error else sendDraftEvent.value = Triple(info.sessionId, info.threadId, info.draftId)
    }

    fun setSortType(type: SoftType) {
        sortType.value = type
        configRepository.scheduleSortType = type
        refresh()
    }

    fun copyDraft(draftId: String?) {
        copiedDraft.value = draftsRepository.draft(draftId)
    }

    fun cancelSchedule(draftId: String?) {
        if (!draftsRepository.cancelSchedule(draftId)) return
        scheduleCanceled.value = true
        refresh()
    }

    fun deleteDraft(draftId: String?) {
        draftsRepository.deleteDraft(draftId)
        refresh()
    }
}

// Stand-in for the meeting SDK's drafts view model (us.zoom.zmsg.viewmodel.DraftsViewModel), which no registry
// serves: every draft the messenger keeps (scheduled ones too) in the chosen order, and the drafts screen's jobs on
// them (open, menu, copy, delete, the policy's word on scheduling).
package us.zoom.zmsg.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrozo.videobox.ptapp.ZMsgProtos
import us.zoom.proguard.DraftItem
import us.zoom.proguard.DraftsRepository
import us.zoom.proguard.ScheduledMessageRepository

class DraftsViewModel(
    private val draftsRepository: DraftsRepository,
    private val scheduledMessageRepository: ScheduledMessageRepository,
) : ViewModel() {
    enum class DraftSoftType(val value: Int) {
        MostRecent(0), Oldest(1), AtoZ(2), ZtoA(3);

        companion object {
            fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: MostRecent
        }
    }

    enum class DraftsErrorType { NoSession, NoThread }

    val drafts = MutableLiveData<List<DraftItem>>()
    val deletedThreadId = MutableLiveData<String?>()
    val updatedDraft = MutableLiveData<DraftItem?>()
    val draftSendEvent = MutableLiveData<Pair<String?, String?>>()
    val isEmpty = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>()
    val sortType = MutableLiveData(DraftSoftType.MostRecent)
    val editScheduleTime = MutableLiveData<String?>()
    val dlpResult = MutableLiveData<Pair<Int, String?>>()
    val copyDraftEvent = MutableLiveData<ZMsgProtos.DraftItemInfo?>()
    val showMenuEvent = MutableLiveData<Pair<Boolean, ZMsgProtos.DraftItemInfo?>>()
    val errorType = MutableLiveData<DraftsErrorType>()

    private val dlpListener: (Int, String) -> Unit = { action, draftId -> dlpResult.value = Pair(action, draftId) }

    init {
        scheduledMessageRepository.addDlpListener(dlpListener)
    }

    override fun onCleared() {
        scheduledMessageRepository.removeDlpListener(dlpListener)
    }

    fun refresh() {
        isLoading.value = true
        val items = draftsRepository.drafts().map(draftsRepository::item)
        drafts.value = when (sortType.value) {
            DraftSoftType.Oldest -> items.sortedBy { it.editTime }
            DraftSoftType.AtoZ -> items.sortedBy { it.text.lowercase() }
            DraftSoftType.ZtoA -> items.sortedByDescending { it.text.lowercase() }
            else -> items.sortedByDescending { it.editTime }
        }
        isEmpty.value = items.isEmpty()
        isLoading.value = false
    }

    /** The menu: a draft that waits for no send time and whose chat is there may also be edited, scheduled, sent. */
    fun onDraftLongClick(draftId: String?) {
        val info = draftsRepository.draft(draftId) ?: return
        val realtime = info.scheduleTime == 0L && draftsRepository.chatRepository.targetError(info.sessionId, info.threadId) == null
        showMenuEvent.value = Pair(realtime, info)
    }

    /** A scheduled draft opens its send time; another opens its chat, unless the chat or thread is gone. */
    fun openDraft(draftId: String?) {
        val info = draftsRepository.draft(draftId) ?: return
        if (info.scheduleTime != 0L) {
            editScheduleTime.value = info.draftId
            return
        }
        val error = draftsRepository.chatRepository.targetError(info.sessionId, info.threadId)
        if (error != null) errorType.value = error else draftSendEvent.value = Pair(info.sessionId, info.threadId)
    }

    fun confirmScheduleDraft(draftId: String?) {
        if (scheduledMessageRepository.confirmSchedule(draftId)) refresh()
    }

    fun cancelScheduleDraft(draftId: String?) {
        scheduledMessageRepository.dropSchedule(draftId)
    }

    fun deleteDraft(draftId: String?, sessionId: String?, threadId: String?) {
        draftsRepository.deleteDraft(draftId)
        if (!threadId.isNullOrEmpty()) deletedThreadId.value = threadId
        refresh()
    }

    fun deleteDrafts(draftIds: List<String?>) {
        draftIds.forEach { draftsRepository.deleteDraft(it) }
        refresh()
    }

    fun deleteAllDrafts() {
        draftsRepository.drafts().forEach { draftsRepository.deleteDraft(it.draftId) }
        refresh()
    }

    /** One draft changed: its row follows, or the list when it is gone. */
    fun updateDraft(draftId: String?) {
        val info = draftsRepository.draft(draftId)
        if (info == null) refresh() else updatedDraft.value = draftsRepository.item(info)
    }

    fun changeSortType(type: DraftSoftType) {
        sortType.value = type
        refresh()
    }

    fun copyDraft(draftId: String?) {
        copyDraftEvent.value = draftsRepository.draft(draftId)
    }
}

// Stand-in for the meeting SDK's drafts data layer (us.zoom.proguard: DraftsRepositoryProvider,
// ViewModelFactoryHolder, DraftsViewModelFactory and the repositories they hand out), which no registry serves:
// the repositories read and change the drafts the chat instance's messenger keeps.
package us.zoom.proguard

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.ptapp.ZMsgProtos
import us.zoom.zmsg.viewmodel.DraftsScheduleViewModel
import us.zoom.zmsg.viewmodel.DraftsViewModel

class ChatRepository(private val inst: ZoomInstance) {
    fun sessionName(sessionId: String): String = inst.zoomMessenger.getSessionById(sessionId)?.sessionName ?: ""

    /** Why a draft's chat cannot open: its chat is gone, or its thread; null when it can. */
    fun targetError(sessionId: String, threadId: String): DraftsViewModel.DraftsErrorType? {
        val session = inst.zoomMessenger.getSessionById(sessionId) ?: return DraftsViewModel.DraftsErrorType.NoSession
        return if (threadId.isNotEmpty() && !session.hasThread(threadId)) DraftsViewModel.DraftsErrorType.NoThread else null
    }
}

class DraftsRepository(private val inst: ZoomInstance, val chatRepository: ChatRepository) {
    private val manager get() = inst.zoomMessenger.draftMessageMgr

    fun drafts(): List<ZMsgProtos.DraftItemInfo> = manager.drafts

    fun draft(draftId: String?): ZMsgProtos.DraftItemInfo? = draftId?.let { manager.getDraft(it) }

    fun item(info: ZMsgProtos.DraftItemInfo) = DraftItem(info.draftId, info.sessionId, info.threadId, info.draft,
        chatRepository.sessionName(info.sessionId), info.editTime, info.scheduleTime)

    fun deleteDraft(draftId: String?): Boolean = draftId != null && manager.deleteDraft(draftId)

    fun cancelSchedule(draftId: String?): Boolean = draftId != null && manager.scheduleDraft(draftId, 0)

    /** Sends the scheduled drafts whose time has come (there is no clock service here: reading the list does it);
     *  answers how many were sent. */
    fun sendDueMessages(now: Long): Int =
        manager.drafts.filter { it.scheduleTime in 1..now }.count { manager.sendDraft(it.draftId) != null }
}

class ScheduledMessageRepository(private val inst: ZoomInstance) {
    private val waiting = mutableMapOf<String, Long>()
    private val dlpListeners = linkedSetOf<(Int, String) -> Unit>()

    fun addDlpListener(listener: (Int, String) -> Unit) = dlpListeners.add(listener)

    fun removeDlpListener(listener: (Int, String) -> Unit) = dlpListeners.remove(listener)

    /** Schedules the draft as the data loss prevention policy lets: at once, after the user's word (2: the time
     *  waits), or not at all (3); the listeners hear of 2 and 3. */
    fun scheduleDraft(draftId: String, time: Long): Boolean {
        val action = inst.zoomMessenger.dlpScheduleAction
        if (action == 2 || action == 3) {
            if (action == 2) waiting[draftId] = time
            dlpListeners.toList().forEach { it(action, draftId) }
            return false
        }
        return inst.zoomMessenger.draftMessageMgr.scheduleDraft(draftId, time)
    }

    fun confirmSchedule(draftId: String?): Boolean {
        val time = waiting.remove(draftId) ?: return false
        return inst.zoomMessenger.draftMessageMgr.scheduleDraft(draftId!!, time)
    }

    fun dropSchedule(draftId: String?) {
        waiting.remove(draftId)
    }

    fun editScheduleTime(draftId: String, time: Long): Boolean = inst.zoomMessenger.draftMessageMgr.scheduleDraft(draftId, time)
}

/** Settings of the drafts screens, kept as set. */
class ConfigRepository {
    var scheduleSortType = DraftsScheduleViewModel.SoftType.MostRecent
}

/** The repositories over the application's chat instance. */
class DraftsRepositoryProvider private constructor(inst: ZoomInstance) {
    val chatRepository = ChatRepository(inst)
    val draftsRepository = DraftsRepository(inst, chatRepository)
    val scheduledMessageRepository = ScheduledMessageRepository(inst)
    val configRepository = ConfigRepository()

    companion object {
        private val instance by lazy { DraftsRepositoryProvider(AppContextHolder.getMessengerInst()) }

        @JvmStatic
        fun getInstance(context: Context): DraftsRepositoryProvider = instance
    }
}

class ViewModelFactoryHolder private constructor(private val provider: DraftsRepositoryProvider) {
    fun getDraftsRepository() = provider.draftsRepository

    fun getChatRepository() = provider.chatRepository

    fun getConfigRepository() = provider.configRepository

    companion object {
        fun getInstance() = ViewModelFactoryHolder(DraftsRepositoryProvider.getInstance(AppContextHolder.getInstance()))
    }
}

/** Makes the drafts view model, or (with the chat and config repositories) the scheduled messages one. */
class DraftsViewModelFactory private constructor(private val make: () -> ViewModel) : ViewModelProvider.Factory {
    constructor(drafts: DraftsRepository, scheduled: ScheduledMessageRepository) : this({ DraftsViewModel(drafts, scheduled) })

    constructor(drafts: DraftsRepository, chat: ChatRepository, config: ConfigRepository) :
        this({ DraftsScheduleViewModel(drafts, chat, config) })

    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(make())!!
}

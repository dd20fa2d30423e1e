/*
 * Loads the chat-list panel's option definitions from the repository and exposes them as a sorted
 * flow of panel items. A reload runs on each loadOptList call and on each refresh signal from the
 * repository's LiveData. The observer for that LiveData is attached forever in init and detached
 * in onCleared. Definitions without an item are dropped before sorting.
 */
package us.zoom.zimmsg.chatlist.panel.viewmodel

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import us.zoom.proguard.ChatListPanelItem
import us.zoom.zimmsg.chatlist.panel.data.MMCLPanelRepository
import us.zoom.zimmsg.chatlist.panel.data.MMChatPanelOptDef

class MMChatListPanelViewModel : ViewModel() {

    companion object {
        private const val TAG = "MMChatListPanelViewModel"
    }

    /**
     * The flow is built with no replay buffer, so a list emitted while nothing collects optList is
     * lost; the list only arrives once collection has started and a later load or refresh emits
     * again.
     */
    private val optListState = MutableSharedFlow<List<MMChatPanelOptDef>>()
    /**
     * Only non-null items survive, ordered ascending by sortIndex: items with indices 3,
     * null-item, 1 become 1, 3.
     */
    val optList: Flow<List<ChatListPanelItem>> = optListState.map {
        it.mapNotNull { it.item }
            .sortedWith(ChatItemComparator())
    }

    private val repositoryObserver = ChatListObserver()
    private val repository = MMCLPanelRepository.Companion

    init {
        viewModelScope.launch {
            repository.getRefreshLiveData().observeForever(repositoryObserver)
        }
    }

    fun loadOptList() {
        viewModelScope.launch {
            optListState.emit(repository.getOptList())
        }
    }

    override fun onCleared() {
        // Undoes the observeForever from init; without it the repository's LiveData would keep
        // this observer, and through it this ViewModel, alive after clearing.
        repository.getRefreshLiveData().removeObserver(repositoryObserver)
    }

    private class ChatItemComparator: Comparator<ChatListPanelItem> {
        override fun compare(o1: ChatListPanelItem, o2: ChatListPanelItem): Int {
            return compareValues(o1.sortIndex(), o2.sortIndex())
        }
    }

    private inner class ChatListObserver : Observer<Unit> {
        /**
         * Each refresh signal from the repository starts a fresh load, and its result reaches
         * optList collectors through the same flow.
         */
        override fun onChanged(t: Unit) {
            loadOptList()
        }
    }
}

// Stand-in for the meeting SDK's chat list panel repository (us.zoom.zimmsg.chatlist.panel.data.MMCLPanelRepository),
// which no registry serves: the panel's options (none here: the SDK's
// native part that fills them is absent) and the signal that they changed.
package us.zoom.zimmsg.chatlist.panel.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class MMCLPanelRepository {
    companion object {
        private val refresh = MutableLiveData<Unit>()
        private val options: List<MMChatPanelOptDef> = emptyList()

        fun getRefreshLiveData(): LiveData<Unit> = refresh

        fun getOptList(): List<MMChatPanelOptDef> = options
    }
}

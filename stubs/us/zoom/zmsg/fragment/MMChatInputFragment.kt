// Stand-in for the meeting SDK's chat input (us.zoom.zmsg.fragment.MMChatInputFragment), which no registry serves:
// an input holding the draft it opens on (the scheduled draft its intent names, else the messenger's active draft);
// once its view is up it tells its listeners it is ready, and sending hands the draft to the messenger.
package us.zoom.zmsg.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.belrozo.videobox.eventbus.ZMDraftEvent
import org.greenrobot.eventbus.EventBus
import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.DraftSendCallback
import us.zoom.proguard.DraftSendListener

class MMChatInputFragment : Fragment() {
    private var draftSendCallback: DraftSendCallback? = null
    private var sendListener: DraftSendListener? = null

    private val draftMessageMgr get() = AppContextHolder.getMessengerInst().zoomMessenger.draftMessageMgr

    private val scheduledDraftId: String?
        get() = arguments?.getParcelable<Intent>(ARG_INTENT)?.getStringExtra("arg_scheduled_draft_id")?.ifEmpty { null }

    private val draftId: String? get() = scheduledDraftId ?: draftMessageMgr.activeDraft

    fun setDraftSendCallback(callback: DraftSendCallback?) {
        draftSendCallback = callback
    }

    fun setSendListener(listener: DraftSendListener?) {
        sendListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EditText(requireContext()).apply { setText(draftId?.let { draftMessageMgr.getDraft(it) }?.draft) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        draftSendCallback?.onSendStarted()
        sendListener?.onReady()
    }

    fun sendDraft() = send()

    fun sendMessage() = send()

    private fun send() {
        val draftId = draftId
        val sessionId = arguments?.getString(ARG_SESSION_ID)
        val threadId = arguments?.getString(ARG_THREAD_ID)
        val messageId = draftId?.let { draftMessageMgr.sendDraft(it) }
        if (messageId == null) {
            draftSendCallback?.onSendFailed(sessionId, draftId)
            sendListener?.onSendFailed(sessionId, draftId)
            return
        }
        draftSendCallback?.onMessageSent(sessionId, messageId, threadId)
        sendListener?.onSendSuccess(sessionId, messageId, threadId)
        if (scheduledDraftId != null) EventBus.getDefault().post(ZMDraftEvent(ZMDraftEvent.EventType.REFRESH_SCHEDULE_LIST))
    }

    companion object {
        const val ARG_INTENT = "chat_input_intent"
        const val ARG_SESSION_ID = "chat_input_session_id"
        const val ARG_THREAD_ID = "chat_input_thread_id"
    }
}

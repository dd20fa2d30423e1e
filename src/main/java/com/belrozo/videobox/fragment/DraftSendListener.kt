/*
 * Connects a send-now of one draft to the drafts screen. It sets the fragment's sending flag and
 * starts the chat input's sendDraft on the main thread. Either success callback shows a toast,
 * deletes the draft by its draft, session and thread ids, and clears the flag. A failure only
 * stops the refresh spinner and clears the flag.
 */
package com.belrozo.videobox.fragment

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.belrozo.videobox.ptapp.ZMsgProtos
import us.zoom.proguard.DraftSendCallback
import us.zoom.proguard.ToastUtil
import us.zoom.videomeetings.R
import us.zoom.zmsg.fragment.MMChatInputFragment

internal class DraftSendListener(
    private val fragment: MMDraftsFragment,
    private val info: ZMsgProtos.DraftItemInfo?,
    private val chatInputFragment: MMChatInputFragment) : DraftSendCallback {

    override fun onSendStarted() {
        fragment.sending = true
        // The call is posted, not made directly, so sendDraft runs in a later pass of the main
        // looper, whatever thread onSendStarted was called on.
        Handler(Looper.getMainLooper()).post { chatInputFragment.sendDraft() }
    }

    override fun onMessageSent(s: String?, s1: String?, s2: String?) {
        ToastUtil.show(R.string.zm_draft_tab_sent_message_478534, Toast.LENGTH_LONG)
        fragment.draftsViewModel?.deleteDraft(info?.draftId, info?.sessionId, info?.threadId)
        fragment.sending = false
    }

    override fun onSendSucceeded(s: String?, s1: String?) {
        ToastUtil.show(R.string.zm_draft_tab_sent_message_478534, Toast.LENGTH_LONG)
        fragment.draftsViewModel?.deleteDraft(info?.draftId, info?.sessionId, info?.threadId)
        fragment.sending = false
    }

    override fun onSendFailed(s: String?, s1: String?) {
        fragment.swipeRefreshLayout?.isRefreshing = false
        fragment.sending = false
    }
}

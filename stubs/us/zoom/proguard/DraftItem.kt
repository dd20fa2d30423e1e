// Stand-in for the meeting SDK's drafts list items, events and send callbacks (us.zoom.proguard: DraftItem,
// DraftChangedEvent, DraftSendEvent, LinkClickEvent, DraftSendCallback, DraftSendListener), which no registry
// serves: plain values; the callbacks a chat input calls as it sends a draft.
package us.zoom.proguard

/** A row of the drafts lists: the draft, its chat's name, its last edit time and its send time (0: none). */
data class DraftItem(
    val draftId: String,
    val sessionId: String,
    val threadId: String? = null,
    val text: String = "",
    val sessionName: String = "",
    val editTime: Long = 0,
    val scheduleTime: Long = 0,
)

/** A draft changed: 2 and 6 name one draft changed (edited, scheduled), other types many. */
class DraftChangedEvent(val type: Int, val draftId: String?)

/** A chat is to open on a draft (its chat, thread and draft). */
class DraftSendEvent(val sessionId: String?, val threadId: String?, val draftId: String?)

/** A link in a chat was tapped. */
class LinkClickEvent(val url: String, val sessionId: String?)

interface DraftSendCallback {
    fun onSendStarted()

    fun onMessageSent(sessionId: String?, messageId: String?, threadId: String?)

    fun onSendSucceeded(sessionId: String?, messageId: String?)

    fun onSendFailed(sessionId: String?, draftId: String?)
}

interface DraftSendListener {
    fun onReady()

    fun onSendSuccess(sessionId: String?, sendId: String?, msgGuid: String?)

    fun onSendComplete(sessionId: String?, sendId: String?)

    fun onSendFailed(sessionId: String?, sendId: String?)
}

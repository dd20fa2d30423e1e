// Stand-in for the meeting SDK's chat input providers (us.zoom.proguard: MessengerModule, ChatServiceProvider and
// the chat input factory they hand out), which no registry serves: a chat input for a chat the messenger has.
package us.zoom.proguard

import android.content.Intent
import android.os.Bundle
import us.zoom.zmsg.fragment.MMChatInputFragment

class ChatInputFragmentFactory {
    /** A chat input on the chat (and thread), or null when the messenger has no such chat. */
    fun createChatInputFragment(intent: Intent?, sessionId: String?, threadId: String?, extras: Bundle?): MMChatInputFragment? {
        if (sessionId == null || AppContextHolder.getMessengerInst().zoomMessenger.getSessionById(sessionId) == null) {
            return null
        }
        return MMChatInputFragment().apply {
            arguments = Bundle().apply {
                putParcelable(MMChatInputFragment.ARG_INTENT, intent)
                putString(MMChatInputFragment.ARG_SESSION_ID, sessionId)
                putString(MMChatInputFragment.ARG_THREAD_ID, threadId)
                extras?.let { putAll(it) }
            }
        }
    }
}

class MessengerModule private constructor() {
    fun getChatInputProvider() = ChatInputFragmentFactory()

    companion object {
        private val instance = MessengerModule()

        @JvmStatic
        fun getInstance() = instance
    }
}

class ChatServiceProvider private constructor() {
    fun getChatFragmentFactory() = ChatInputFragmentFactory()

    companion object {
        private val instance = ChatServiceProvider()

        @JvmStatic
        fun getInstance() = instance
    }
}

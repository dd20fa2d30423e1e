// Stand-in for the meeting SDK's chat deep links (us.zoom.zmsg.deeplink: DeepLinkViewModel, setupDeepLinkViewModel),
// which no registry serves: while a screen is in front, videobox://share?id=..&link=.. offers a link to share, and
// videobox://chat?session=.. opens that chat (the repository keeps which) and leaves the screen.
package us.zoom.zmsg.deeplink

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import us.zoom.proguard.DeepLinkRepository

/** A value to be handled once. */
class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }
}

class ShareLink(val id: String, val link: String)

class DeepLinkViewModel(private val repository: DeepLinkRepository) : ViewModel() {
    val shareLinkEvent = MutableLiveData<Event<ShareLink>?>()
    val openChatEvent = MutableLiveData<Event<String>?>()
    private var activity: Activity? = null

    fun attachActivity(activity: Activity) {
        this.activity = activity
    }

    fun detachActivity() {
        activity = null
    }

    fun handleDeepLink(url: String) {
        if (activity == null) return
        val uri = Uri.parse(url)
        if (uri.host == "share") {
            shareLinkEvent.value = Event(ShareLink(uri.getQueryParameter("id") ?: "", uri.getQueryParameter("link") ?: ""))
        } else {
            val sessionId = uri.getQueryParameter("session") ?: return
            repository.openedSessionId = sessionId
            openChatEvent.value = Event(sessionId)
        }
    }
}

/** Follows the view model's chat openings: a chat other than the screen's own one leaves the screen. */
fun setupDeepLinkViewModel(
    context: Context,
    viewModel: DeepLinkViewModel,
    owner: LifecycleOwner,
    fragmentManager: FragmentManager,
    sessionId: String?,
    appContext: Context,
    leave: () -> Unit,
) {
    viewModel.openChatEvent.observe(owner) { event ->
        val opened = event?.getContentIfNotHandled() ?: return@observe
        if (opened != sessionId) leave()
    }
}

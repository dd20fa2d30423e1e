// Stand-in for the meeting SDK's deep link repository and its view model factory (us.zoom.proguard:
// DeepLinkRepository, DeepLinkViewModelFactory), which no registry serves: keeps the chat a deep link opened.
package us.zoom.proguard

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.zmsg.deeplink.DeepLinkViewModel

class DeepLinkRepository private constructor() {
    var openedSessionId: String? = null

    companion object {
        private val instance = DeepLinkRepository()

        @JvmStatic
        fun getInstance() = instance
    }
}

class DeepLinkViewModelFactory(private val repository: DeepLinkRepository, private val context: Context) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(DeepLinkViewModel(repository))!!
}

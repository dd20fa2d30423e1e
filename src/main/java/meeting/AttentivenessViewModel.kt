package meeting

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.jaldevex.sdk.data.AttentivenessRequest
import com.jaldevex.sdk.data.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AttentivenessViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Posts the request to lens/meetingEvents off the main thread. A failed call is dropped.
     */
    fun sendRequest(request: AttentivenessRequest) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                apiService.sendAttentiveness("lens/meetingEvents", request)
            } catch (ignore: Exception) {
            }
        }
    }
}

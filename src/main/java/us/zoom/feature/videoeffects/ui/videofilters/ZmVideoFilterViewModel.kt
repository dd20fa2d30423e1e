/*
 * Turns video-effect callbacks into a signal-only refresh stream for the filter screen. It
 * registers itself with the callback source and the emitter when it is created, and it unregisters
 * in onCleared. Successful face-makeup downloads in category 1 select the downloaded item before
 * refreshing. Item additions and removals only refresh.
 */
package us.zoom.feature.videoeffects.ui.videofilters

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.CallbackDataSource
import us.zoom.proguard.FaceMakeupCallback
import us.zoom.proguard.VideoEffectsEmitter
import us.zoom.proguard.VideoFilterItem
import us.zoom.proguard.VideoFilterItemListener
import us.zoom.proguard.VideoFilterUseCase

internal class ZmVideoFilterViewModel(
    val callbackDataSource: CallbackDataSource,
    val vfUseCase: VideoFilterUseCase,
    val emitter: VideoEffectsEmitter
) : ViewModel(), FaceMakeupCallback, VideoFilterItemListener {

    companion object {
        private const val TAG = "ZmVideoFilterViewModel"

    }

    /**
     * Has no replay or buffer, so a signal emitted while nothing collects is dropped, not
     * delivered later.
     */
    private val refreshFlow = MutableSharedFlow<Any>()
    val uiState: SharedFlow<Any> = refreshFlow

    init {
        callbackDataSource.addListener(this)
        emitter.addListener(this)
    }

    override fun onCleared() {
        callbackDataSource.removeListener(this)
        emitter.removeListener(this)
        super.onCleared()
    }

    override fun onFaceMakeupDataDownloaded(
        result: Boolean,
        type: Int,
        index: Int,
        category: Int
    ) {
        // Only category 1 downloads are handled here. Others return before logging.
        if (category != 1) return

        ZMLog.d(TAG,
            "onFaceMakeupDataDownloaded() called with: result = [$result], type = [$type], index = [$index], category = [$category]")

        // A failed download skips selection but still refreshes the UI.
        if (result) {
            vfUseCase.selectItem(type, index)
        }
        refreshUI()
    }

    override fun onItemAdded(item: VideoFilterItem) {
        refreshUI()
    }

    override fun onItemRemoved(item: VideoFilterItem) {
        refreshUI()
    }

    private fun refreshUI() {
        // Emitting inside viewModelScope lets callbacks fire without suspending. Launches still
        // pending are cancelled when the view model is cleared.
        viewModelScope.launch {
            refreshFlow.emit(Any())
        }
    }

    class Factory(
        val callbackDataSource: CallbackDataSource,
        val vfUseCase: VideoFilterUseCase,
        val emitter: VideoEffectsEmitter
    ) :
        ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds this view model with the held dependencies.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ZmVideoFilterViewModel(callbackDataSource, vfUseCase, emitter) as T
    }
}

/*
 * Passes item-change callbacks from the emitter on to the UI as events on a shared flow. It
 * registers with the emitter when constructed and unregisters in onCleared, which ends the
 * callbacks when the view model is discarded. The nested Factory builds it from the use case and
 * emitter it is given.
 */
package us.zoom.feature.videoeffects.ui.virtualbackground

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.VideoEffectsEmitter
import us.zoom.proguard.VideoFilterItemListener
import us.zoom.proguard.VirtualBackgroundItem
import us.zoom.proguard.VirtualBackgroundUseCase

/**
 * View Model class for Virtual Background handling in Video Effects
 */
class ZmVirtualBackgroundViewModel(
    val vbUseCase: VirtualBackgroundUseCase,
    val emitter: VideoEffectsEmitter,
) : ViewModel(), VideoFilterItemListener {

    /**
     * Created with no replay and no buffer, so an emission with no active collector is dropped.
     * Changes that happen while the fragment is paused are therefore not replayed on resume.
     */
    private val mutableEvents = MutableSharedFlow<Any>()

    val events: SharedFlow<Any> = mutableEvents

    init {
        emitter.register(this)
    }

    override fun onCleared() {
        emitter.unregister(this)
        super.onCleared()
    }

    override fun onItemChanged(item: VirtualBackgroundItem) {
        refreshUI()
    }

    private fun refreshUI() {
        viewModelScope.launch {
            // Each event is a fresh Any() because only the signal matters, and RefreshCollector
            // ignores the value. emit suspends, so it runs in viewModelScope, which is cancelled
            // on clear.
            mutableEvents.emit(Any())
        }
    }

    class Factory(
        val vbUseCase: VirtualBackgroundUseCase,
        val emitter: VideoEffectsEmitter,
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked. This view model is returned whatever modelClass is asked for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ZmVirtualBackgroundViewModel(
                vbUseCase,
                emitter,
            ) as T
        }
    }

    companion object {
        private const val TAG = "ZmVirtualBackgroundViewModel"
    }

}

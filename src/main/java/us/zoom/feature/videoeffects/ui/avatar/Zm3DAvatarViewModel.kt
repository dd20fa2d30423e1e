/*
 * Holds the state of the avatar picker and turns download callbacks, item changes and user choices
 * into AvatarUiState events on the state flow. It registers itself with callbackDataSource and
 * emitter when constructed and unregisters in onCleared. Events are one-off: showing or hiding the
 * action sheet, a request to create an avatar, or a plain refresh. Selecting, customizing and
 * other item actions go to avatarUseCase and cusAvatarUseCase, and most paths end by emitting a
 * refresh.
 */
package us.zoom.feature.videoeffects.ui.avatar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.AvatarItem
import us.zoom.proguard.AvatarUiState
import us.zoom.proguard.AvatarUseCase
import us.zoom.proguard.CallbackDataSource
import us.zoom.proguard.CusAvatarUseCase
import us.zoom.proguard.FaceMakeupCallback
import us.zoom.proguard.VideoEffectsEmitter
import us.zoom.proguard.VideoFilterItemListener

internal class Zm3DAvatarViewModel(
    val callbackDataSource: CallbackDataSource,
    val avatarUseCase: AvatarUseCase,
    val cusAvatarUseCase: CusAvatarUseCase,
    val emitter: VideoEffectsEmitter,
) : ViewModel(), FaceMakeupCallback, VideoFilterItemListener {

    companion object {
        private const val TAG = "Zm3DAvatarViewModel"
    }

    /**
     * Lets ViewModelProvider build this ViewModel with its four dependencies; it ignores
     * modelClass and builds a Zm3DAvatarViewModel for any request.
     */
    class Zm3DAvatarViewModelFactory(
        val callbackDataSource: CallbackDataSource,
        val avatarUseCase: AvatarUseCase,
        val cusAvatarUseCase: CusAvatarUseCase,
        val emitter: VideoEffectsEmitter
    ) : ViewModelProvider.Factory {

        /**
         * The cast to T is unchecked because of erasure, so a request for another class fails only
         * where the caller uses the result.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return Zm3DAvatarViewModel(
                callbackDataSource,
                avatarUseCase,
                cusAvatarUseCase,
                emitter
            ) as T
        }
    }

    /**
     * With no replay and no buffer, an event emitted while nothing collects is dropped, and emit
     * suspends until the current collectors take it; this is why every emit runs in a launched
     * coroutine.
     */
    private val mutableState = MutableSharedFlow<AvatarUiState>()
    val state: SharedFlow<AvatarUiState> = mutableState

    /**
     * Pairs with the unregister calls in onCleared, so the two must stay in step.
     */
    init {
        callbackDataSource.register(this)
        emitter.register(this)
    }

    override fun onCleared() {
        callbackDataSource.unregister(this)
        emitter.unregister(this)
        super.onCleared()
    }

    /**
     * Returns false and emits nothing when the item is not selectable; otherwise it emits a sheet
     * with showActions = true and returns true. The list has Select, then Customize only when
     * avatarUseCase.isCustomizable(), then Delete, so it holds two or three actions. Each action's
     * callback ends by dismissing the sheet.
     */
    fun showAvatarActions(avatarItem: AvatarItem): Boolean {
        if (!avatarItem.isSelectable) return false
        val actions = arrayListOf<AvatarAction>()
        actions.add(AvatarAction.Select { item ->
            applyAvatarItem(item)
            dismissAvatarActions()
        })
        // if we can customize, we add the customizing option
        if (avatarUseCase.isCustomizable()) {
            actions.add(AvatarAction.Customize { item ->
                applyCustomAvatarItem(item)
                dismissAvatarActions()
            })
        }
        // always add delete option
        actions.add(AvatarAction.Delete { item ->
            applyAvatarAction(item)
            dismissAvatarActions()
        })
        if (actions.size > 0) {
            viewModelScope.launch {
                mutableState.emit(
                    AvatarUiState(
                        showActions = true,
                        selectedItem = Zm3DAvaterActionState(
                            targetItem = avatarItem,
                            actions = actions,
                            onCancel = { dismissAvatarActions() }
                        )
                    )
                )
            }
        }
        return true
    }

    /**
     * The item-changed path runs only on success, but a refresh is emitted either way.
     */
    override fun onCustom3DAvatarAllElementsInDefaultComponentDownloaded(downloadSuccess: Boolean) {
        ZMLog.d(
            TAG,
            "onCustom3DAvatarAllElementsInDefaultComponentDownloaded() called, result=$downloadSuccess"
        )
        if (downloadSuccess) {
            onAvatarItemChanged()
        }
        refreshUI()
    }

    /**
     * On success, (type, index) is reported to avatarUseCase as downloaded before the refresh; a
     * failure only refreshes.
     */
    override fun onCustom3DAvatarAllElementsInAvatarDownloaded(downloadSuccess: Boolean, type: Int, index: Int) {
        ZMLog.d(
            TAG,
            "onCustom3DAvatarAllElementsInDefaultComponentDownloaded() called, result=$downloadSuccess, type=$type, index=$index"
        )
        if (downloadSuccess) {
            avatarUseCase.onDownloaded(type, index)
        }
        refreshUI()
    }

    override fun onFaceMakeupDataDownloaded(downloadSuccess: Boolean, type: Int, index: Int, category: Int) {
        // only downloads of category 5 are handled here
        if (category != 5) {
            return
        }
        ZMLog.d(
            TAG,
            "onFaceMakeupDataDownloaded() called with: result = [$downloadSuccess], type = [$type], index = [$index], category = [$category]"
        )
        // Handled the same way as the avatar download: mark as downloaded on success, then
        // refresh.
        if (downloadSuccess) {
            avatarUseCase.onDownloaded(type, index)
        }
        refreshUI()
    }

    override fun onAvatarItemChanged(item: AvatarItem) {
        refreshUI()
    }

    /**
     * A null item gives a createNew event with no type or index; otherwise the event carries the
     * item's type and index.
     */
    override fun launchCreateAvatarUI(item: AvatarItem?) {
        ZMLog.d(TAG, "launchCreateAvatarUI(), item=$item")
        viewModelScope.launch {
            if (item == null) {
                mutableState.emit(
                    AvatarUiState(createNew = true)
                )
            } else {
                mutableState.emit(
                    AvatarUiState(type = item.type, index = item.index, createNew = true)
                )
            }
        }
    }

    override fun onAvatarItemRemoved(item: AvatarItem) {
        refreshUI()
    }

    /**
     * Applies item through cusAvatarUseCase, clears the selection in avatarUseCase, refreshes, and
     * returns the apply result.
     */
    internal fun applyCustomAvatarItem(item: AvatarItem): Boolean {
        val result = cusAvatarUseCase.apply(item)
        avatarUseCase.clearSelection()
        refreshUI()
        return result
    }

    /**
     * Does not refresh by itself; the Select action's dismissAvatarActions call emits the refresh.
     */
    internal fun applyAvatarItem(item: AvatarItem) = avatarUseCase.select(item)

    internal fun applyAvatarAction(item: AvatarItem) = avatarUseCase.applyAction(item)

    /**
     * Two separate launches, so collectors receive a hide event and then a refresh event.
     */
    internal fun dismissAvatarActions() {
        viewModelScope.launch {
            mutableState.emit(AvatarUiState(showActions = false))
        }
        refreshUI()
    }

    /**
     * All AvatarUiState fields other than refresh keep their defaults.
     */
    private fun refreshUI() {
        viewModelScope.launch {
            mutableState.emit(AvatarUiState(refresh = true))
        }
    }

}

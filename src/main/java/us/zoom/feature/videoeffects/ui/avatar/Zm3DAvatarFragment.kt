/*
 * Displays the avatar list and turns user actions and view-model state into UI effects. Adapter
 * clicks are routed to the repository behind the view model, and the list is refreshed only when a
 * repository call reports a change. A collector observes the view model's state while the view is
 * resumed. For each emission it refreshes the list, opens the custom-avatar creation screen, or
 * shows or dismisses the avatar action sheet.
 */
package us.zoom.feature.videoeffects.ui.avatar

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl
import us.zoom.feature.videoeffects.ui.ZmAbsVideoEffectsFragment
import us.zoom.feature.videoeffects.ui.avatar.customized.ZmCreateCustomized3DAvatarActivity
import us.zoom.proguard.AvatarItem
import us.zoom.proguard.AvatarUiState
import us.zoom.proguard.ToastUtil
import us.zoom.videomeetings.R

class Zm3DAvatarFragment : ZmAbsVideoEffectsFragment() {

    override fun getLogTag() = TAG

    companion object {
        private const val TAG = "ZmVirtualBackgroundFragment"
        private const val MAX_ITEMS = 1000
    }

    private lateinit var viewModel: Zm3DAvatarViewModel

    /**
     * The three flags are checked independently, so a single emission can refresh the list, launch
     * the creation screen and also show or hide the action sheet.
     */
    private class AvatarEventCollector(
        private val fragment: Zm3DAvatarFragment,
    ) : FlowCollector<AvatarUiState> {

        override suspend fun emit(event: AvatarUiState) {
            if (event.refresh) {
                fragment.refreshItems()
            }
            if (event.createNew) {
                val type = event.type
                val index = event.index
                // Nothing is launched while the fragment has no context, for example when it is
                // detached.
                fragment.context?.let {
                    ZmCreateCustomized3DAvatarActivity.launch(it, type, index)
                }
            }

            if (event.showActions) {
                val state = event.selectedItem
                fragment.activity?.supportFragmentManager?.let {
                    Zm3DAvatarBottomSheet.show(it, state)
                }
            } else {
                fragment.activity?.supportFragmentManager?.let {
                    Zm3DAvatarBottomSheet.dismiss(it)
                }
            }


        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model comes from the shared DI container's factory and is scoped to this
        // fragment, so it must exist before onViewCreated registers collection.
        viewModel = ViewModelProvider(
            this,
            ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer.provideViewModelFactory()
        )[Zm3DAvatarViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection starts only once the view lifecycle reaches RESUMED, after this method
        // returns, so the adapter set up on the next line is already attached when the first event
        // is handled.
        registerEvents()
        setupAdapter()
    }

    private fun setupAdapter() {
        val adapter = AvatarListAdapter(
            ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer.provideAvatarRepository()
        )
        adapter.setListener(object : AvatarListAdapter.Listener {
            override fun onItemClick(item: AvatarItem) {
                if (item.isAddItem) {
                    // The add item is passed to the repository to decide between the overflow
                    // toast and actually adding.
                    onAddButtonClick(viewModel.avatarUseCase.repository.exceedsMaxCustomizedAvatarCount(item))
                } else {
                    onAvatarItemClick(item)
                }

            }

            override fun onItemRemove(item: AvatarItem) {
                onRemoveItem(item)
            }

            override fun onItemLongClick(item: AvatarItem) {
                onLongClickAvatar(item)
            }


        })
        binding.recyclerView.adapter = adapter
    }

    private fun registerEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled whenever the view falls below RESUMED and started again with
            // a fresh collector on the next resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.state.collect(AvatarEventCollector(this@Zm3DAvatarFragment))
            }
        }
    }

    private fun onAvatarItemClick(item: AvatarItem) {
        ZMLog.d(TAG, "onClickAvatarItem() called, item=$item")
        // Taps are dropped while the repository reports busy, and the list is refreshed only when
        // selectItem reports a change.
        if (viewModel.avatarUseCase.repository.isBusy()) {
            return
        }
        if (viewModel.avatarUseCase.repository.selectItem(item)) {
            refreshItems()
        }
    }

    private fun onRemoveItem(item: AvatarItem) {
        ZMLog.d(TAG, "onClickRemoveItem() called, item=$item")
        // Unlike selection and long-press, removal has no busy check here; the list is refreshed
        // only when removeItem returns true.
        if (viewModel.avatarUseCase.repository.removeItem(item)) {
            refreshItems()
        }
    }

    private fun onLongClickAvatar(item: AvatarItem) {
        ZMLog.d(TAG, "onLongClickCustomezedAvatarItem() called, item=$item")
        if (viewModel.avatarUseCase.repository.isBusy()) {
            return
        }
        // The sheet is not opened directly here; it appears only when the resulting state reaches
        // AvatarEventCollector with showActions set.
        viewModel.showAvatarActions(item)
    }

    private fun onAddButtonClick(overflow: Boolean) {
        ZMLog.d(TAG, "onClickBtnAdd() called")
        // With overflow true, only the toast is shown and onAddClicked is never called.
        if (overflow) {
            ToastUtil.show(
                context?.getString(R.string.zm_video_effects_toast_exceed_max_customized_avatar_count_371962),
                Toast.LENGTH_LONG,
            )
        } else if (viewModel.avatarUseCase.repository.onAddClicked()) {
            refreshItems()
        }
    }
}

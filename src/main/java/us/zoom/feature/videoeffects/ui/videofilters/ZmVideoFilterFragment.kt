/*
 * Shows video filter items in a list and toggles a filter when one is tapped, then refreshes the
 * list. The view model comes from the shared video-effects container's factory in onCreate, so it
 * exists before onViewCreated starts collecting its uiState. Each emission on that flow calls the
 * inherited refreshItems. Items that are blocked by avatars show a long toast instead of being
 * toggled.
 */
package us.zoom.feature.videoeffects.ui.videofilters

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
import us.zoom.proguard.ToastUtil
import us.zoom.proguard.VideoFilterItem
import us.zoom.videomeetings.R

internal class ZmVideoFilterFragment : ZmAbsVideoEffectsFragment() {

    companion object {
        private const val TAG = "ZmVideoFilterFragment"

    }

    /**
     * Assigned in onCreate. Reading it before then throws, because it is lateinit.
     */
    private lateinit var viewModel: ZmVideoFilterViewModel

    private fun registerEvents() {
        // Scoped to the view lifecycle, so collection ends when the view is destroyed, even if the
        // fragment itself survives.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is resumed and restarts on each resume. Refresh
            // signals sent while it is paused are not seen.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.uiState.collect(VideoFilterCollector(this@ZmVideoFilterFragment))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            ZmVideoEffectsServiceImpl.getInstance()
                .videoEffectsDiContainer
                .getViewModelFactory()
        ).get(ZmVideoFilterViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEvents()

        // The adapter reads its items from the container's shared data, so refreshItems can redraw
        // after the use case changes that data.
        val adapterData = ZmVideoEffectsServiceImpl.getInstance()
            .videoEffectsDiContainer
            .getVideoFilterAdapterData()

        val adapter = VideoFilterAdapter(adapterData)
        adapter.listener = object : VideoFilterAdapter.Listener {
            override fun onItemClick(item: VideoFilterItem) {
                onClickVFItem(item)
            }
        }
        binding.recyclerView.adapter = adapter
    }

    private fun onClickVFItem(item: VideoFilterItem) {
        ZMLog.d(TAG, "onClickVFItem() called, item=$item")
        // The avatar check runs first, so a blocked item is never toggled. The list is redrawn
        // only when toggleItem reports true.
        if (viewModel.vfUseCase.isBlockedByAvatars(item)) {
            ToastUtil.showToast(context?.getString(R.string.zm_video_effects_toast_filter_unavailable_with_avatars_210764),
                Toast.LENGTH_LONG)
        } else if (viewModel.vfUseCase.toggleItem(item)) {
            refreshItems()
        }
    }

    override fun getLogTag(): String = TAG

    /**
     * Flow Collector for UI Refresh
     */
    private class VideoFilterCollector(
        private val fragment: ZmVideoFilterFragment
    ) : FlowCollector<Any> {
        /**
         * The emitted value is ignored. Any emission only means the list must be redrawn.
         */
        override suspend fun emit(value: Any) {
            fragment.refreshItems()
        }
    }
}

// Stand-in for the meeting SDK's video effects service (us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl),
// which no registry serves: one service whose container holds the filters and backgrounds the effects screens
// show, with the use cases and view-model factories built on them.
package us.zoom.feature.videoeffects.data

import androidx.lifecycle.ViewModelProvider
import us.zoom.feature.videoeffects.ui.videofilters.ZmVideoFilterViewModel
import us.zoom.feature.videoeffects.ui.virtualbackground.ZmVirtualBackgroundViewModel
import us.zoom.proguard.CallbackDataSource
import us.zoom.proguard.VideoEffectsEmitter
import us.zoom.proguard.VideoFilterItem
import us.zoom.proguard.VideoFilterUseCase
import us.zoom.proguard.VirtualBackgroundItem
import us.zoom.proguard.VirtualBackgroundUseCase

class ZmVideoEffectsServiceImpl private constructor() {

    val videoEffectsDiContainer = VideoEffectsDiContainer()

    class VideoEffectsDiContainer {
        private val callbackDataSource = CallbackDataSource()
        private val emitter = VideoEffectsEmitter()
        private val videoFilterUseCase = VideoFilterUseCase(
            mutableListOf(
                VideoFilterItem(0, 0, "None"),
                VideoFilterItem(1, 0, "Warm"),
                VideoFilterItem(1, 1, "Mono"),
                VideoFilterItem(1, 2, "Sepia"),
            )
        )
        private val virtualBackgroundUseCase = VirtualBackgroundUseCase(
            mutableListOf(
                VirtualBackgroundItem("None", false, false, false),
                VirtualBackgroundItem("Blur", false, true, false),
                VirtualBackgroundItem("Beach", false, false, true),
                VirtualBackgroundItem("+", true, false, false),
            )
        )

        fun getViewModelFactory(): ViewModelProvider.Factory =
            ZmVideoFilterViewModel.Factory(callbackDataSource, videoFilterUseCase, emitter)

        fun getVideoFilterAdapterData(): VideoFilterUseCase = videoFilterUseCase

        fun virtualBackgroundViewModelFactory(): ViewModelProvider.Factory =
            ZmVirtualBackgroundViewModel.Factory(virtualBackgroundUseCase, emitter)

        fun virtualBackgroundUseCase(): VirtualBackgroundUseCase = virtualBackgroundUseCase
    }

    companion object {
        private val instance = ZmVideoEffectsServiceImpl()

        @JvmStatic
        fun getInstance(): ZmVideoEffectsServiceImpl = instance

        @JvmStatic
        fun get(): ZmVideoEffectsServiceImpl = instance
    }
}

// Stand-in for the meeting SDK's video effects service (us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl),
// which no registry serves: one service whose container holds the filters and backgrounds the effects screens
// show, with the use cases and view-model factories built on them; and the avatars (two stock ones, one still to be
// downloaded, one customized, the add button).
package us.zoom.feature.videoeffects.data

import androidx.lifecycle.ViewModelProvider
import us.zoom.feature.videoeffects.ui.avatar.Zm3DAvatarViewModel
import us.zoom.feature.videoeffects.ui.videofilters.ZmVideoFilterViewModel
import us.zoom.feature.videoeffects.ui.virtualbackground.ZmVirtualBackgroundViewModel
import us.zoom.proguard.AvatarItem
import us.zoom.proguard.AvatarRepository
import us.zoom.proguard.AvatarUseCase
import us.zoom.proguard.CallbackDataSource
import us.zoom.proguard.CusAvatarUseCase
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

        private val avatarRepository = AvatarRepository(
            mutableListOf(
                AvatarItem(0, 0, name = "None"),
                AvatarItem(1, 0, name = "Cat"),
                AvatarItem(1, 1, name = "Panda", isDownloaded = false),
                AvatarItem(AvatarRepository.CUSTOMIZED_TYPE, 0, name = "My avatar", isCustomized = true),
                AvatarItem(-1, -1, isSelectable = false, name = "+", isAddItem = true),
            )
        )
        private val avatarUseCase = AvatarUseCase(avatarRepository)
        private val cusAvatarUseCase = CusAvatarUseCase()

        fun provideViewModelFactory(): ViewModelProvider.Factory =
            Zm3DAvatarViewModel.Zm3DAvatarViewModelFactory(callbackDataSource, avatarUseCase, cusAvatarUseCase, emitter)

        fun provideAvatarRepository(): AvatarRepository = avatarRepository
    }

    companion object {
        private val instance = ZmVideoEffectsServiceImpl()

        @JvmStatic
        fun getInstance(): ZmVideoEffectsServiceImpl = instance

        @JvmStatic
        fun get(): ZmVideoEffectsServiceImpl = instance
    }
}

package us.zoom.feature.videoeffects.ui.virtualbackground

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that refreshes the UI whenever an event is emitted
 */
internal class RefreshCollector(
    private val fragment: ZmVirtualBackgroundFragment
) : FlowCollector<Any> {

    /**
     * The emitted value carries nothing; any emission triggers a full list refresh.
     */
    override suspend fun emit(value: Any) {
        fragment.refreshItems()
    }
}

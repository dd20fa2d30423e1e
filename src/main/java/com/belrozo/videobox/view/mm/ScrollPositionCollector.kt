/*
 * Smoothly scrolls the fragment's recycler view to each emitted position.
 */
package com.belrozo.videobox.view.mm

import kotlinx.coroutines.flow.FlowCollector

class ScrollPositionCollector(
    private val fragment: MMRemindersFragment,
) : FlowCollector<Int> {

    private suspend fun scrollTo(
        position: Int
    ) {
        // Negative values mean no scroll and are skipped.
        if (position >= 0) {
            fragment.binding.recyclerView.smoothScrollToPosition(position)
        }
    }

    override suspend fun emit(value: Int) {
        scrollTo(value)
    }
}

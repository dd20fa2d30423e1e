/*
 * Starts three child coroutines in the receiver scope so scroll, toast and dialog flows are
 * collected at once; it returns right after launching them.
 */
package com.belrozo.videobox.view.mm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.setupViewModelJob(
    fragment: MMRemindersFragment,
) {

    launch {
        scrollToPositionJob(fragment)
    }

    launch {
        toastMessageJob(fragment)
    }

    launch {
        dialogMessageJob(fragment)
    }
}

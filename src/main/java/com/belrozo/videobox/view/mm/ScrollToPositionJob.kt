/*
 * Suspends while feeding the view model's scroll positions into a ScrollPositionCollector until
 * the flow ends.
 */
package com.belrozo.videobox.view.mm

internal suspend fun scrollToPositionJob(
    fragment: MMRemindersFragment
) {

    val collector = ScrollPositionCollector(fragment)

    fragment
        .viewModel
        .scrollToPositionFlow()
        .collect(collector)
}

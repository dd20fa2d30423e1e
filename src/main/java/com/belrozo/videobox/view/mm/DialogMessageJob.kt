/*
 * Suspends while feeding the view model's unavailable-message counts into a DialogCollector until
 * the flow ends.
 */
package com.belrozo.videobox.view.mm

internal suspend fun dialogMessageJob(
    fragment: MMRemindersFragment
) {

    val collector = DialogCollector(fragment)

    fragment
        .viewModel
        .unavailableMessageCountFlow()
        .collect(collector)
}

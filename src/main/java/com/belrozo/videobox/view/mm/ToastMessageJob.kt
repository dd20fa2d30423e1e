/*
 * Suspends while feeding the view model's toast message ids into a ToastCollector.
 */
package com.belrozo.videobox.view.mm

internal suspend fun toastMessageJob(
    fragment: MMRemindersFragment
) {

    val collector = ToastCollector(fragment)

    fragment
        .viewModel
        .toastMessageFlow()
        .collect(collector)
}

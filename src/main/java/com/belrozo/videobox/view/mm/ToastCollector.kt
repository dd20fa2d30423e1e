/*
 * Treats each emitted value as a string resource id, resolves it through the fragment and shows it
 * as a long toast.
 */
package com.belrozo.videobox.view.mm

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ToastUtil

class ToastCollector(
    private val fragment: MMRemindersFragment
) : FlowCollector<Int> {

    private suspend fun showToast(
        messageId: Int
    ) {
        ToastUtil.show(
            fragment.getString(messageId),
            Toast.LENGTH_LONG
        )
    }

    override suspend fun emit(value: Int) {
        showToast(value)
    }
}

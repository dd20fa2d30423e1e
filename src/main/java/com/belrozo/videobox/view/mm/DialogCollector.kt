/*
 * Turns each emitted count of unavailable reminder messages into a plural confirm dialog on the
 * fragment. A new dialog replaces any dialog the fragment still holds.
 */
package com.belrozo.videobox.view.mm

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ZMConfirmDialogUtil
import us.zoom.videomeetings.R

class DialogCollector(
    private val fragment: MMRemindersFragment
) : FlowCollector<Int> {

    private fun showDialog(
        count: Int
    ) {
        // Zero or negative counts, or a fragment with no context, show nothing.
        if (count > 0 && fragment.context != null) {

            val context: Context = fragment.requireContext()

            val message = context
                .resources
                .getQuantityString(
                    R.plurals.zm_mm_reminders_messages_no_longer_available_285622,
                    count,
                    count,
                )

            // Closing the old dialog first keeps only one of these dialogs open.
            fragment.dialog?.dismiss()

            fragment.dialog = ZMConfirmDialogUtil.show(
                fragment.requireActivity(),
                message
            )
        }
    }

    override suspend fun emit(value: Int) {
        showDialog(value)
    }
}

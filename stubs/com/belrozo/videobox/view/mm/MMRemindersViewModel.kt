// Stand-in for the meeting SDK's reminders view model (com.belrozo.videobox.view.mm.MMRemindersViewModel), which
// is not in the project: its flows (where to scroll, which toast, how many reminded messages are gone) emit what
// is put in.
package com.belrozo.videobox.view.mm

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

class MMRemindersViewModel : ViewModel() {
    private val scrollToPosition = MutableSharedFlow<Int>(extraBufferCapacity = 16)
    private val toastMessage = MutableSharedFlow<Int>(extraBufferCapacity = 16)
    private val unavailableMessageCount = MutableSharedFlow<Int>(extraBufferCapacity = 16)

    fun scrollToPositionFlow(): MutableSharedFlow<Int> = scrollToPosition

    fun toastMessageFlow(): MutableSharedFlow<Int> = toastMessage

    fun unavailableMessageCountFlow(): MutableSharedFlow<Int> = unavailableMessageCount
}

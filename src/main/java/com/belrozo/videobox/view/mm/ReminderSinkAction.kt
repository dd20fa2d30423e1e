/*
 * An event action, tagged SINK_REMINDER_MESSAGE, that carries a position, ids and values to the
 * element it runs on.
 */
package com.belrozo.videobox.view.mm

import us.zoom.core.event.EventAction
import us.zoom.core.event.IUIElement

class ReminderSinkAction(
    private val position: Int,
    private val ids: Array<String>,
    private val values: IntArray,
) : EventAction("SINK_REMINDER_MESSAGE") {

    override fun run(element: IUIElement) {
        // Elements other than MMRemindersFragment are ignored silently.
        if (element is MMRemindersFragment) {
            element.sinkReminderMessage(
                position,
                ids,
                values)
        }
    }
}

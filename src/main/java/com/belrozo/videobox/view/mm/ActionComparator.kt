/*
 * Orders ActionMenuItem by ascending action through subtraction, so action 3 against 5 gives -2
 * and sorts first.
 */
package com.belrozo.videobox.view.mm

import us.zoom.proguard.ActionMenuItem

object ActionComparator : Comparator<ActionMenuItem> {

    override fun compare(
        left: ActionMenuItem,
        right: ActionMenuItem
    ): Int {
        return left.action - right.action
    }
}

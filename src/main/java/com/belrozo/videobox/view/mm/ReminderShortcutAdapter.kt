/*
 * The same shortcut-picture lookup as the action list adapter, but typed for ReminderMenuItem
 * rows, delegating to ChatAppShortcutUtils with the AppContextHolder instance.
 */
package com.belrozo.videobox.view.mm

import android.content.Context
import us.zoom.proguard.BaseChatAdapter
import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.ChatAppShortcutUtils
import us.zoom.proguard.ReminderMenuItem

class ReminderShortcutAdapter(context: Context) :
    BaseChatAdapter<ReminderMenuItem>(context) {

    override fun getChatAppShortCutPicture(obj: Any?): String {
        return ChatAppShortcutUtils.getChatAppShortCutPicture(AppContextHolder.getInstance(), obj)
    }
}

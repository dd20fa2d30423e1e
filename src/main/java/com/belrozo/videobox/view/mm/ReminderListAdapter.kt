/*
 * A chat adapter for ActionMenuItem rows; its single override fetches a shortcut picture by
 * passing the AppContextHolder instance and the object to ChatAppShortcutUtils.
 */
package com.belrozo.videobox.view.mm

import android.content.Context
import us.zoom.proguard.ActionMenuItem
import us.zoom.proguard.BaseChatAdapter
import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.ChatAppShortcutUtils

class ReminderListAdapter(context: Context) :
    BaseChatAdapter<ActionMenuItem>(context) {

    override fun getChatAppShortCutPicture(obj: Any?): String {
        return ChatAppShortcutUtils.getChatAppShortCutPicture(AppContextHolder.getInstance(), obj)
    }
}

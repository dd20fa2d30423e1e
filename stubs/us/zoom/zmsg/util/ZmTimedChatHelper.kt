// Stand-in for the meeting SDK's timed chat helper (us.zoom.zmsg.util.ZmTimedChatHelper), which no registry serves:
// a session's auto-delete time as its messenger instance keeps it (none by default).
package us.zoom.zmsg.util

import us.zoom.proguard.ZoomInstance

object ZmTimedChatHelper {
    @JvmStatic
    fun getAutoDeleteTime(sessionId: String, instance: ZoomInstance): Long? = instance.autoDeleteTimes[sessionId]
}

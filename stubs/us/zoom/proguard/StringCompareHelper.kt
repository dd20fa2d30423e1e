// Stand-in for the meeting SDK's string helper (us.zoom.proguard.StringCompareHelper), which no registry serves.
package us.zoom.proguard

object StringCompareHelper {
    @JvmStatic
    fun isSame(left: String?, right: String?): Boolean = left == right
}

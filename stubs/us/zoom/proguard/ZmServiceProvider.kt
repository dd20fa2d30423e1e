// Stand-in for the meeting SDK's module service registry (us.zoom.proguard.ZmServiceProvider), which no registry
// serves: the SDK's optional modules (mail and the rest) are not part of this build, so none is found.
package us.zoom.proguard

class ZmServiceProvider private constructor() {
    fun <T> getService(type: Class<T>): T? = null

    companion object {
        private val instance = ZmServiceProvider()

        @JvmStatic
        fun getInstance(): ZmServiceProvider = instance
    }
}

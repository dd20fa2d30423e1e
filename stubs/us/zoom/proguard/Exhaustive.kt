// Stand-in for the meeting SDK's exhaustive-when helper (us.zoom.proguard.exhaustive), which no registry serves:
// the value itself.
package us.zoom.proguard

val <T> T.exhaustive: T
    get() = this

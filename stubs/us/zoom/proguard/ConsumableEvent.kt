// Stand-in for the meeting SDK's one-shot live data event (us.zoom.proguard.ConsumableEvent), which no registry
// serves: its value is handed out once, then it reads null (an observer attached again does not act twice).
package us.zoom.proguard

class ConsumableEvent<T>(private val content: T) {
    private var consumed = false

    val value: T?
        get() {
            if (consumed) {
                return null
            }
            consumed = true
            return content
        }
}

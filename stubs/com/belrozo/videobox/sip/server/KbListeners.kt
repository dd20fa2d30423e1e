// The listener list shared by the key service callback stand-ins in this folder: screens add and remove their
// listener, and an answer reaches every listener added.
package com.belrozo.videobox.sip.server

open class KbListeners<L> {
    private val listeners = ArrayList<L>()

    fun addListener(listener: L) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: L) {
        listeners.remove(listener)
    }

    /** Hands an answer to every listener (a copy of the list: a listener may remove itself). */
    fun dispatch(answer: (L) -> Unit) {
        listeners.toList().forEach(answer)
    }
}

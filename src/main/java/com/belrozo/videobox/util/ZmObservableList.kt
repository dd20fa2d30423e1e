/*
 * An ArrayList that tells registered observers about its own changes. Each overridden mutator
 * first lets ArrayList make the change, then calls the matching onAdded, onRemoved or onClear on
 * every observer, followed by onSizeChanged, so observers read the already-updated list. Calls
 * whose ArrayList result is false notify nobody, while add at an index, removeAt and clear notify
 * every time they finish.
 */
package com.belrozo.videobox.util

import us.zoom.proguard.ObservableListObserver

class ZmObservableList<E> : ArrayList<E>() {

    /**
     * Held in a HashSet, so adding an equal observer twice registers it once, and the order in
     * which observers are called is not defined.
     */
    private val observers = HashSet<ObservableListObserver<E>>()

    // Runs function only when result is true and hands result back.
    private inline fun invokeIf(
        result: Boolean,
        function: () -> Unit
    ): Boolean {
        if (result) function()
        return result
    }

    private inline fun forEachObserver(function: (ObservableListObserver<E>) -> Unit) {
        for (observer in observers) {
            function(observer)
        }
    }

    override fun add(element: E): Boolean {
        return invokeIf(super.add(element)) {
            forEachObserver { observer ->
                observer.onAdded(element)
                observer.onSizeChanged()
            }
        }
    }

    override fun addAll(elements: Collection<E>): Boolean {
        return invokeIf(super.addAll(elements)) {
            forEachObserver { observer ->
                observer.onAdded(elements)
                observer.onSizeChanged()
            }
        }
    }

    fun addObserver(observer: ObservableListObserver<E>) {
        observers.add(observer)
    }

    /**
     * Observers are notified even when the list was already empty.
     */
    override fun clear() {
        super.clear()
        forEachObserver { observer ->
            observer.onClear()
            observer.onSizeChanged()
        }
    }

    override fun remove(element: E): Boolean {
        return invokeIf(super.remove(element)) {
            forEachObserver { observer ->
                observer.onRemoved(element)
                observer.onSizeChanged()
            }
        }
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        // Collected before super.removeAll, because these items are gone from the list
        // afterwards; each removed occurrence in the list is reported once.
        val removed = ArrayList<E>()
        for (item in this) {
            if (elements.contains(item)) {
                removed.add(item)
            }
        }
        return invokeIf(super.removeAll(elements.toSet())) {
            forEachObserver { observer ->
                observer.onRemoved(removed)
                observer.onSizeChanged()
            }
        }
    }

    /**
     * An out-of-range index throws from super.removeAt before any observer is called.
     */
    override fun removeAt(index: Int): E {
        val element = super.removeAt(index)
        forEachObserver { observer ->
            observer.onRemoved(element)
            observer.onSizeChanged()
        }
        return element
    }

    fun removeObserver(observer: ObservableListObserver<E>) {
        observers.remove(observer)
    }

    /**
     * Gathers the items that retainAll will drop before they vanish; for [a, b, a, c] kept with
     * [a], observers get onRemoved([b, c]).
     */
    override fun retainAll(elements: Collection<E>): Boolean {
        val removed = ArrayList<E>()
        for (item in this) {
            if (!elements.contains(item)) {
                removed.add(item)
            }
        }
        // Observers are called only when ArrayList reports a change, so retaining every existing
        // item notifies nobody.
        return invokeIf(super.retainAll(elements.toSet())) {
            forEachObserver { observer ->
                observer.onRemoved(removed)
                observer.onSizeChanged()
            }
        }
    }

    /**
     * This overload returns no Boolean, so the insert is always reported; a bad index throws
     * before any notification.
     */
    override fun add(index: Int, element: E) {
        super.add(index, element)
        forEachObserver { observer ->
            observer.onAdded(element)
            observer.onSizeChanged()
        }
    }

    override fun addAll(index: Int, elements: Collection<E>): Boolean {
        return invokeIf(super.addAll(index, elements)) {
            forEachObserver { observer ->
                observer.onAdded(elements)
                observer.onSizeChanged()
            }
        }
    }
}

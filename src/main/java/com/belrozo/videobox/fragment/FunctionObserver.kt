/*
 * Adapts a Kotlin lambda into a LiveData Observer that forwards each value.
 */
package com.belrozo.videobox.fragment

import androidx.lifecycle.Observer

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }
}

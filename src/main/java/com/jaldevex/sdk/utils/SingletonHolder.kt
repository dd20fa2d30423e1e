/*
 * Holds one lazily created instance per holder, built from the argument passed to the first
 * getInstance call; arguments on later calls are ignored.
 */
package com.jaldevex.sdk.utils

open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator

    /**
     * Volatile so the unlocked fast-path read sees an instance written by another thread inside
     * the lock.
     */
    @Volatile
    private var instance: T? = null

    // Double-checked locking; the creator is released once the instance exists.
    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}

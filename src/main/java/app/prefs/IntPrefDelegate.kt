/*
 * Follows the same pattern as the boolean delegate, for an int entry. Reads return defaultValue
 * until something is saved under key, and thisRef and property are ignored, so any property
 * reference can be passed.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Int delegate backed by SharedPreferences
 */
class IntPrefDelegate(
        private val preferences: Lazy<SharedPreferences>,
        private val key: String,
        private val defaultValue: Int
) : ReadWriteProperty<Any, Int> {

    override fun getValue(
            thisRef: Any,
            property: KProperty<*>
    ): Int {
        return preferences.value.getInt(key, defaultValue)
    }

    fun saveValue(
            thisRef: Any,
            property: KProperty<*>,
            value: Int
    ) {
        val editor = preferences.value.edit()
        // apply makes the new value visible to reads at once, with the disk write done later.
        editor.putInt(key, value)
        editor.apply()
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
        saveValue(thisRef, property, value)
    }
}

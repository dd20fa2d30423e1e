/*
 * Stores one long under key in the lazily opened SharedPreferences and returns defaultValue until
 * a value has been saved. setValue simply forwards to saveValue.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Long delegate backed by SharedPreferences
 */
class LongPrefDelegate(
        private val preferences: Lazy<SharedPreferences>,
        private val key: String,
        private val defaultValue: Long
) : ReadWriteProperty<Any, Long> {

    override fun getValue(
            thisRef: Any,
            property: KProperty<*>
    ): Long {
        // The key must hold a long. If a value of another type is stored under the same key,
        // getLong throws ClassCastException.
        return preferences.value.getLong(key, defaultValue)
    }

    fun saveValue(
            thisRef: Any,
            property: KProperty<*>,
            value: Long
    ) {
        val editor = preferences.value.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
        saveValue(thisRef, property, value)
    }
}

/*
 * Exposes one boolean SharedPreferences entry, named by key, as a Kotlin read/write property.
 * getValue returns defaultValue while the key is absent, and setValue forwards to saveValue.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Boolean delegate backed by SharedPreferences
 */
class BooleanPrefDelegate(
        private val preferences: Lazy<SharedPreferences>,
        private val key: String,
        private val defaultValue: Boolean
) : ReadWriteProperty<Any, Boolean> {

    override fun getValue(
            thisRef: Any,
            property: KProperty<*>
    ): Boolean {
        return preferences.value.getBoolean(key, defaultValue)
    }

    fun saveValue(
            thisRef: Any,
            property: KProperty<*>,
            value: Boolean
    ) {
        // preferences.value opens the lazy SharedPreferences on first use. apply updates the
        // in-memory value at once and writes to disk asynchronously.
        val editor = preferences.value.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        saveValue(thisRef, property, value)
    }
}

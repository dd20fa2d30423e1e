/*
 * Backs a String property with one SharedPreferences key; the Lazy preferences are opened only on
 * the first read or write.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * String delegate backed by SharedPreferences
 */
class StringPrefDelegate(
        private val preferences: Lazy<SharedPreferences>,
        private val key: String,
        private val defaultValue: String
) : ReadWriteProperty<Any, String> {

    override fun getValue(
            thisRef: Any,
            property: KProperty<*>
    ): String {
        // A missing key, or a null stored value, gives defaultValue.
        return preferences.value.getString(key, defaultValue) ?: defaultValue
    }

    fun saveValue(
            thisRef: Any,
            property: KProperty<*>,
            value: String
    ) {
        val editor = preferences.value.edit()
        editor.putString(key, value)
        // apply updates the in-memory value at once and writes to disk in the background, so the
        // next read already sees it.
        editor.apply()
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
        saveValue(thisRef, property, value)
    }
}

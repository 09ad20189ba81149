/*
 * Property delegate that keeps a Boolean in the SharedPreferences of the owning Preference. The
 * key is the given name, or the Kotlin property's name when that name is blank. Writes use commit
 * or apply depending on the flag.
 */
package com.tencent.itlogin.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanProperty(private val name: String, private val defaultValue: Boolean, private val commit: Boolean) : ReadWriteProperty<Preference, Boolean> {
    override operator fun getValue(thisRef: Preference, property: KProperty<*>) = thisRef.prefs.getBoolean(if (name.isBlank()) property.name else name, defaultValue)
    override operator fun setValue(thisRef: Preference, property: KProperty<*>, value: Boolean) {
        var key = name
        if (key.isBlank()) {
            key = property.name
        }
        // commit blocks until the write is on disk; apply updates memory at once and writes to
        // disk in the background.
        if (commit) {
            thisRef.prefs.edit().putBoolean(key, value).commit()
        } else {
            thisRef.prefs.edit().putBoolean(key, value).apply()
        }
    }
}

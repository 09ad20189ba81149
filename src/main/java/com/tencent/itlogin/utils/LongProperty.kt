package com.tencent.itlogin.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A Long delegate backed by thisRef.prefs, like BooleanProperty: a blank name uses the property's
 * own name as the key, and commit picks a synchronous write over an async apply.
 */
class LongProperty(private val name: String, private val defaultValue: Long, private val commit: Boolean) : ReadWriteProperty<Preference, Long> {
    override operator fun getValue(thisRef: Preference, property: KProperty<*>) = thisRef.prefs.getLong(name.ifBlank { property.name }, defaultValue)
    override operator fun setValue(thisRef: Preference, property: KProperty<*>, value: Long) {
        val editor = thisRef.prefs.edit().putLong(name.ifBlank { property.name }, value)
        if (commit) editor.commit() else editor.apply()
    }
}

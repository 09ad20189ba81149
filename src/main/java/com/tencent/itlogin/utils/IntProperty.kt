package com.tencent.itlogin.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A Int delegate backed by thisRef.prefs, like BooleanProperty: a blank name uses the property's
 * own name as the key, and commit picks a synchronous write over an async apply.
 */
class IntProperty(private val name: String, private val defaultValue: Int, private val commit: Boolean) : ReadWriteProperty<Preference, Int> {
    override operator fun getValue(thisRef: Preference, property: KProperty<*>) = thisRef.prefs.getInt(name.ifBlank { property.name }, defaultValue)
    override operator fun setValue(thisRef: Preference, property: KProperty<*>, value: Int) {
        val editor = thisRef.prefs.edit().putInt(name.ifBlank { property.name }, value)
        if (commit) editor.commit() else editor.apply()
    }
}

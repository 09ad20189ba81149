package com.tencent.itlogin.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A Float delegate backed by thisRef.prefs, like BooleanProperty: a blank name uses the property's
 * own name as the key, and commit picks a synchronous write over an async apply.
 */
class FloatProperty(private val name: String, private val defaultValue: Float, private val commit: Boolean) : ReadWriteProperty<Preference, Float> {
    override operator fun getValue(thisRef: Preference, property: KProperty<*>) = thisRef.prefs.getFloat(name.ifBlank { property.name }, defaultValue)
    override operator fun setValue(thisRef: Preference, property: KProperty<*>, value: Float) {
        val editor = thisRef.prefs.edit().putFloat(name.ifBlank { property.name }, value)
        if (commit) editor.commit() else editor.apply()
    }
}

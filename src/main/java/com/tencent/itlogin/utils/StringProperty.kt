/*
 * A string delegate for Preference that stores its value under the md5 of its name. When key is
 * non-blank, the value is encrypted on write and decrypted on read, so getValue undoes what
 * setValue did.
 */
package com.tencent.itlogin.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringProperty(
    private val name: String,
    private val default: String,
    private val commit: Boolean = false,
    private val key: String = ""
) : ReadWriteProperty<Preference, String> {

    override fun getValue(thisRef: Preference, property: KProperty<*>): String {
        // The stored key is md5(name), or md5 of the property name when name is blank.
        val name = name.ifBlank { property.name }
        val result = thisRef.prefs.getString(name.md5(), default) ?: default

        if (key.isBlank()) {
            return result
        }

        // Empty strings are stored and returned unchanged, so decrypt and encrypt never see an
        // empty value.
        if (result.isEmpty()) return result

        return result.decrypt(key)
    }

    override fun setValue(thisRef: Preference, property: KProperty<*>, value: String) {
        val name = name.ifBlank { property.name }

        val toValue = if (key.isBlank()) {
            value
        } else {
            if (value.isEmpty()) value else value.encrypt(key)
        }

        // commit writes synchronously. apply returns at once and writes later.
        if (commit) {
            thisRef.prefs.edit().putString(name.md5(), toValue).commit()
        } else {
            thisRef.prefs.edit().putString(name.md5(), toValue).apply()
        }
    }
}

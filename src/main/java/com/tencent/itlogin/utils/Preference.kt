/*
 * Gives any implementer a private SharedPreferences file named after its package, and factory
 * methods that build delegate properties bound to that file. Each overload picks the delegate type
 * from the type of the default. The delegates read and write through prefs, which calls
 * getSharedPreferences on every access.
 */
package com.tencent.itlogin.utils

import android.content.Context
import android.content.SharedPreferences

interface Preference {
    val context: Context
    val fileName: String
        get() = context.packageName + "_preferences"

    val prefs: SharedPreferences
        get() = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    fun preference(name: String, default: Boolean, commit: Boolean = false): BooleanProperty {
        return BooleanProperty(name, default, commit)
    }

    fun preference(name: String, default: Float, commit: Boolean = false): FloatProperty {
        return FloatProperty(name, default, commit)
    }

    fun preference(name: String, default: Int, commit: Boolean = false): IntProperty {
        return IntProperty(name, default, commit)
    }

    fun preference(name: String, default: Long, commit: Boolean = false): LongProperty {
        return LongProperty(name, default, commit)
    }

    /**
     * A non-blank key makes the value stored encrypted. A blank name makes the delegate use the
     * Kotlin property's own name.
     */
    fun preference(name: String, default: String = "", commit: Boolean = false, key: String = "", isPersistent: Boolean = false): StringProperty {
        // A persistent entry is written with commit, so it is on disk before the call returns.
        return StringProperty(name, default, commit || isPersistent, key)
    }
}

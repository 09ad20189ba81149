package app.core

import android.app.Application

/** The application that the SDK hosts read (set by the host at start). */
object AppGlobals {
    @JvmField
    var context: Application? = null

    /** The application; set by the host before the SDKs read it. */
    @JvmStatic
    fun application(): Application = context ?: throw IllegalStateException("AppGlobals.context is not set")
}

package app.core

import android.app.Application

/** The application that the SDK hosts read (set by the host at start). */
object AppGlobals {
    @JvmField
    var context: Application? = null
}

package context

import android.app.Application

/** The application, kept for code that has no context of its own (set when the login SDK starts). */
object AppHolder {
    @JvmStatic
    var application: Application? = null
}

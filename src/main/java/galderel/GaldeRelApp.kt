package galderel

import android.app.Application

/** The application GaldeRel runs in. */
object GaldeRelApp {
    @JvmField
    var application: Application? = null
}

package app.events

import android.content.Context

/** Installs a monitor into the app (Serializer.install). */
interface Listener {
    fun install(context: Context)
}

package app.http.plugin

import android.util.Log
import app.http.client.HttpClientScope

/** A client plugin: its key, its data made from a configuration block, installed on a client. */
interface ClientPlugin {
    val key: Any
    fun prepare(block: (Any?) -> Any?): Any?
    fun install(plugin: Any?, scope: HttpClientScope)
}

object PluginKeys {
    /** The attribute that holds a client's installed plugins. */
    val installedList: Any = "ApplicationPluginRegistry"
}

/** The client engine's log. */
object EngineLog {
    val logger = Logger()

    class Logger {
        fun trace(message: String) {
            Log.v("io.ktor.client.engine", message)
        }
    }
}

/** A request's timeouts; null where none is set. */
class TimeoutSettings(val socketTimeoutMillis: Long?)

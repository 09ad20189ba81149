package app.state

import android.os.Handler
import android.os.HandlerThread
import android.util.Log

/**
 * Shared state of the app-state monitors: their logger, settings and config, the instance the
 * observers attach to, and the worker thread their file events are posted to.
 */
object AppStateHolder {
    /** Log sink of the monitors. */
    class Logger {
        fun d(tag: String, msg: String) {
            Log.d(tag, msg)
        }

        @JvmOverloads
        fun e(tag: String, msg: String, t: Throwable? = null) {
            Log.e(tag, msg, t)
        }

        fun error(tag: String, msg: String, t: Throwable?) {
            Log.e(tag, msg, t)
        }
    }

    class Settings {
        @JvmField var verbose: Boolean = false
    }

    class Config {
        @JvmField var isDebug: Boolean = false
    }

    @JvmField val logger = Logger()

    @JvmField val settings = Settings()

    @JvmField val config = Config()

    private val worker: Handler by lazy {
        Handler(HandlerThread("app-state").apply { start() }.looper)
    }

    @JvmStatic fun getInstance(): AppStateHolder = this

    @JvmStatic fun getLogger(): Logger = logger

    @JvmStatic fun getSettings(): Settings = settings

    @JvmStatic fun getConfig(): Config = config

    /** Runs [task] on the monitors' worker thread. */
    @JvmStatic
    fun post(task: Runnable) {
        worker.post(task)
    }
}

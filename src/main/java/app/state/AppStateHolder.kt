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

        fun debug(tag: String, msg: String) = d(tag, msg)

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

    @JvmField val logger = Logger()

    @JvmField val settings = Settings()

    /** The monitor's settings (debug logging, the foreground-state listener). */
    @JvmField @Volatile var config = MonitorConfig(false, false)

    /** Whom a lifecycle notice from another process (RightlyNotifier's file) tells. */
    class Registry {
        val listener: StateChangeListener? get() = config.foregroundStateListener
    }

    @JvmField val registry = Registry()

    /** The app state the observers reported last (0 unknown, 1 foreground, 2 background). */
    @JvmField @Volatile var attrs: Int = 0

    private val worker: Handler by lazy {
        Handler(HandlerThread("app-state").apply { start() }.looper)
    }

    @JvmStatic fun getInstance(): AppStateHolder = this

    @JvmStatic fun getLogger(): Logger = logger

    @JvmStatic fun getSettings(): Settings = settings

    @JvmStatic fun getConfig(): MonitorConfig = config

    @JvmStatic fun current(): AppStateHolder = this

    /** Runs [task] on the monitors' worker thread. */
    @JvmStatic
    fun post(task: Runnable) {
        worker.post(task)
    }
}

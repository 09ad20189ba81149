package app.features

import android.os.Handler
import android.os.Looper
import app.bridge.StartupCallback
import app.startupconfig.StartupConfig
import java.util.concurrent.Executors

/** Starts the WebView up off the UI thread and reports on the main thread. */
class StartupProvider private constructor() {
    fun startUp(config: StartupConfig, callback: StartupCallback) {
        Executors.newSingleThreadExecutor().execute {
            Handler(Looper.getMainLooper()).post { callback.onSuccess() }
        }
    }

    companion object {
        /** Whether the WebView package offers asynchronous start-up (no such WebView here). */
        @JvmField
        var available = false

        @JvmField
        val instance = StartupProvider()
    }
}

/*
 * Logs each system memory-trim callback as one Perf line. The line holds the trim level and its
 * name, the native heap's allocated and total size in kB, and the session fingerprint saved by the
 * plugin. Lines go to xlog while the plugin is open and to logcat otherwise.
 */
package app.xlog

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Debug
import android.util.Log

class MemoryTrimListener(
    private val context: Context,
    private val plugin: XlogPlugin,
) : ComponentCallbacks2 {
    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onLowMemory() {
        // Low memory is folded into the most severe trim level, so both callbacks produce the same
        // kind of line.
        onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
    }

    override fun onTrimMemory(level: Int) {
        val levelName = when (level) {
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> "UI_HIDDEN"
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> "RUNNING_CRITICAL"
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> "RUNNING_LOW"
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> "RUNNING_MODERATE"
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> "BACKGROUND"
            ComponentCallbacks2.TRIM_MEMORY_MODERATE -> "MODERATE"
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> "COMPLETE"
            else -> "OTHER"
        }
        // Reads the same preferences file and key that the plugin's fingerprint setter writes. A
        // blank or missing value falls back to unknown placeholders.
        val fp = context
            .getSharedPreferences("callenia_xlog_exit_info", android.content.Context.MODE_PRIVATE)
            .getString("session_fingerprint", null)
            ?.takeIf { !it.isBlank() }
            ?: "msgCount=unknown warmReady=unknown maxScrollExtentBucket=unknown seq=unknown env=unknown"
        val nativeAllocKb = Debug.getNativeHeapAllocatedSize() / 1024
        val nativeSizeKb = Debug.getNativeHeapSize() / 1024
        val message = "[MemoryDiag][trim] level=$level($levelName)" +
            " nativeAllocKb=$nativeAllocKb" +
            " nativeSizeKb=$nativeSizeKb" +
            " $fp"
        // A native write that throws is retried as a logcat warning carrying the throwable.
        try {
            if (plugin.opened) {
                XlogPlugin.writeNative(3, 0, "Perf", message, "")
            } else {
                Log.w("Perf", message)
            }
        } catch (t: Throwable) {
            Log.w("Perf", message, t)
        }
    }
}

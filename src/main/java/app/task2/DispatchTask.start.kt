// Start piece of DispatchTask.kt (kind 21, the reader thread of the push logcat tap), while
// DispatchTask.kt (a merged class whose other kinds need files of other parts) is still left out.
// Delete this piece when DispatchTask.kt comes into the build (its kind-21 branch is the same).
package app.task2

import android.util.Log
import app.notify.EventSink
import app.notify.PushLogcatTap
import java.io.BufferedReader
import java.io.InputStreamReader

class DispatchTask(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            21 -> {
                val tap = target as PushLogcatTap
                val line = argument as EventSink
                try {
                    // Blocks on logcat output until the tap stops running or the stream ends; a
                    // null process throws and falls to the catch.
                    val process = tap.process!!
                    val reader = BufferedReader(InputStreamReader(process.inputStream))
                    while (tap.running) {
                        val text = reader.readLine() ?: return
                        PushLogcatTap.dispatchLine(text, line)
                    }
                } catch (e: Throwable) {
                    if (tap.running) {
                        Log.w("PushLogcatTap", "logcat reader stopped: " + e.message)
                    }
                }
            }
        }
    }
}

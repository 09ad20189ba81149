// Start piece of app/task4/BackgroundTask.kt (a merged class whose other branches need classes that
// stand nowhere; left out, build-excludes.txt P17): only kind 0, which the resource hub posts (it
// reads AppGlobals.context), copied word for word. Delete this piece when BackgroundTask.kt comes
// into the build.
package app.task4

import app.core.AppGlobals

class BackgroundTask(@JvmField val taskId: Int) : Runnable {

    override fun run() {
        when (taskId) {
            0 -> AppGlobals.context
            else -> throw IllegalStateException("BackgroundTask kind $taskId is not in the build")
        }
    }
}

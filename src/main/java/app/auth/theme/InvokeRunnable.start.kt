// Start piece of InvokeRunnable.java (kinds 0 and 1 and the default: running the task here), while
// InvokeRunnable.java (kind 2 hands the task to Bugly's MainLooperHandler, not in the tree) is still
// left out. Delete this piece when InvokeRunnable.java comes into the build.
package app.auth.theme

class InvokeRunnable(@JvmField val task: () -> Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        task.invoke()
    }
}

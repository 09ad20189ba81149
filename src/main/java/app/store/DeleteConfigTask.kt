package app.store

import app.platform2.ErrorReporter

/** Drops a resource's config from the config manager's maps and saves them (override mode). */
class DeleteConfigTask(val store: ErrorReporter, val resId: String) : Runnable {
    override fun run() {
        store.deleteConfig(resId)
    }
}

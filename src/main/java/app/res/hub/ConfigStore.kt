package app.res.hub

import app.core.AppGlobals

/**
 * One string value of the hub's storage (the host's IRStorage) under [key]: the saved configs of a
 * config manager. Work on the configs runs through [execute], one task at a time; [onLoaded] is the
 * manager's step after its configs were loaded.
 */
class ConfigStore(val key: String, val onLoaded: () -> Any?) {

    @Synchronized
    fun execute(task: () -> Any?): Any? = task()

    fun read(): String = AppGlobals.storage.getString(key, "") ?: ""

    fun write(content: String) {
        AppGlobals.storage.putString(key, content)
    }
}

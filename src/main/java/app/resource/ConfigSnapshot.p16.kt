// Start piece of ConfigSnapshot.kt (P17), for the resource hub (P16): the class, its kind and target
// and the (target, kind) constructor that the hub's callers use, copied from ConfigSnapshot.kt, while
// that file stays left out (its other branches need a Matroska extractor state and the hub's model
// classes, which stand nowhere yet). Add the hub's branches here as the hub comes in; delete this
// piece when ConfigSnapshot.kt comes into the build.
package app.resource

open class ConfigSnapshot(@JvmField val type: Int, flag: Boolean) {
    @JvmField
    var target: Any? = null
    companion object {
        /**
         * Volatile, so a value set on one thread is seen by other threads without locking.
         */
        @JvmField @Volatile var instance: ConfigSnapshot? = null
    }
    constructor(target: Any?, type: Int) : this(type, false) {
        this.target = target
    }

    /** Fails the task source held in target (app/task/BackgroundTask kind 3; ConfigSnapshot.kt lacks it too). */
    fun setError(error: Exception) {
        if (!(target as tasks.TaskSource).trySetError(error)) throw IllegalStateException("Cannot set the error of a completed task.")
    }
}

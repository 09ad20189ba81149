package android.support.v4.media

/** R8-outlined preconditions and reflection calls. */
object a_2 {
    /** Fails with [message] when [condition] does not hold (checkState). */
    @JvmStatic
    fun i(message: String, condition: Boolean) {
        if (!condition) throw IllegalStateException(message)
    }

    /** Fails with [message] when [condition] does not hold (checkArgument). */
    @JvmStatic
    fun d(message: String, condition: Boolean) {
        if (!condition) throw IllegalArgumentException(message)
    }

    /** Calls [method] on [target] (Method.invoke). */
    @JvmStatic
    fun t(method: java.lang.reflect.Method, target: Any?, args: Array<Any?>?): Any? =
        method.invoke(target, *(args ?: emptyArray()))

    /** Tells a resource listener the outcome (Callbacks.notifyListener). */
    @JvmStatic
    fun F(listener: galderel.ResListener, success: Boolean, config: app.system.DownloadConfig?, status: app.core2.Status) =
        notifyListener(listener, success, config, status)

    /** Runs a listener callback; what it throws is logged and reported, not passed on (CompatUtils.runUserCallbackSafely). */
    @JvmStatic
    fun E(inWhat: String, block: () -> Any?) {
        CompatUtils.runUserCallbackSafely(inWhat) { block() }
    }
}

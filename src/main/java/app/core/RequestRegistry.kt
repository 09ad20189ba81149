package app.core

/**
 * The requests waiting for one resource's config, by request key: the same groups that
 * ListenerRegistry keeps, under the names the config-dispatch step reads.
 */
object RequestRegistry {
    @JvmStatic
    val lock: Any get() = ListenerRegistry.instance

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    val pendingGroups: MutableMap<String, ProgressListenerHub>
        get() = ListenerRegistry.registrations as MutableMap<String, ProgressListenerHub>
}

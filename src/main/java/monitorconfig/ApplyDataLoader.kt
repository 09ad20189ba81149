package monitorconfig

/** Takes each load event (ConfigSnapshot's load-event branch). */
interface ApplyDataLoader {
    fun accept(o: Any?)
}

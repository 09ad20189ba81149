package app.bridge

/** The pigeon instance store: which native objects Dart knows by identifier. */
interface InstanceManager {
    fun containsInstance(instance: Any?): Boolean
}

package app.http.attributes

import java.util.concurrent.ConcurrentHashMap

/** A client's attributes by key (its installed plugins among them). */
class AttributeMap {
    private val values = ConcurrentHashMap<Any, Any>()

    fun computeIfAbsent(key: Any, factory: () -> Any): Any = values.getOrPut(key, factory)

    fun put(key: Any, value: Any?) {
        if (value == null) values.remove(key) else values[key] = value
    }

    operator fun get(key: Any): Any? = values[key]
}

package app.http.client

import app.http.attributes.AttributeMap

/** A client with its attributes and the configuration blocks of its plugins by key. */
class HttpClientScope {
    val attributes = AttributeMap()
    val config = Config()

    class Config {
        val pluginConfigurations = LinkedHashMap<Any, Any?>()
    }
}

/** Makes the attribute map of a client's installed plugins. */
object ConcurrentAttributesFactory {
    val instance: () -> Any = { AttributeMap() }
}

// Stand-in for webview_flutter's PigeonInstanceManager (the webview_flutter_android plugin is not
// served by a registry), under the name the tree gives it: the host objects Dart knows, by
// identifier (identity, not equality). The registrar's codec (ProxyApiCodec) writes a held object as
// its identifier and reads an identifier back as the object. The APIs' constructor messages add
// the object they make under the identifier Dart gave it; host objects the app sends first (a
// WebViewClient callback's request or handler) get identifiers of their own.
package app.bridge

import app.bridge.support.IndexedCallback
import java.util.IdentityHashMap

class BridgeInstanceStore(val finalizationListener: IndexedCallback) : InstanceManager {
    private val identifiers = IdentityHashMap<Any, Long>()
    private val instances = HashMap<Long, Any>()
    private var nextHostIdentifier = 65536L

    @Synchronized
    override fun containsInstance(instance: Any?): Boolean = instance != null && identifiers.containsKey(instance)

    /** Keeps [instance] under the identifier Dart chose for it (an instance made for a Dart constructor call). */
    @Synchronized
    fun addDartCreatedInstance(instance: Any, identifier: Long) {
        instances.remove(identifier)?.let { identifiers.remove(it) }
        identifiers[instance] = identifier
        instances[identifier] = instance
    }

    /** Keeps a host object Dart has not seen (a request, an error, a handler) under a new identifier. */
    @Synchronized
    fun addHostCreatedInstance(instance: Any): Long {
        val identifier = nextHostIdentifier++
        identifiers[instance] = identifier
        instances[identifier] = instance
        return identifier
    }

    @Synchronized
    fun getIdentifier(instance: Any): Long? = identifiers[instance]

    @Synchronized
    fun getInstance(identifier: Long): Any? = instances[identifier]
}

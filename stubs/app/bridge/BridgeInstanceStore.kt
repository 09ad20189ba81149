// Stand-in for webview_flutter's PigeonInstanceManager (the webview_flutter_android plugin is not
// served by a registry), under the name the tree gives it: the host objects Dart knows, by
// identifier (identity, not equality). The registrar's codec (ProxyApiCodec) writes a held object as
// its identifier and reads an identifier back as the object. Nothing in the tree adds an instance
// (the WebView API makes its objects without the store).
package app.bridge

import app.bridge.support.IndexedCallback
import java.util.IdentityHashMap

class BridgeInstanceStore(val finalizationListener: IndexedCallback) : InstanceManager {
    private val identifiers = IdentityHashMap<Any, Long>()
    private val instances = HashMap<Long, Any>()

    @Synchronized
    override fun containsInstance(instance: Any?): Boolean = instance != null && identifiers.containsKey(instance)

    @Synchronized
    fun getIdentifier(instance: Any): Long? = identifiers[instance]

    @Synchronized
    fun getInstance(identifier: Long): Any? = instances[identifier]
}

// Stand-in for webview_flutter's proxy-API codec (the webview_flutter_android plugin is not served by
// a registry), under the name the tree gives it: the standard codec, plus host objects that the
// registrar's instance store holds, written as type 128 and their identifier and read back by it
// (other objects it does not hold yet are added first).
package app.bridge

import app.platform2.ErrorReporter
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class ProxyApiCodec(val registrar: ErrorReporter) : StandardMessageCodec() {
    private val store: BridgeInstanceStore get() = registrar.instanceManager as BridgeInstanceStore

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        val identifier = if (value != null) store.getIdentifier(value) else null
        if (identifier != null) {
            stream.write(128)
            writeValue(stream, identifier)
        } else {
            try {
                super.writeValue(stream, value)
            } catch (unsupported: IllegalArgumentException) {
                // An object Dart has not seen yet (a client callback's request, error or handler):
                // kept under a new identifier, as the plugin's pigeon_newInstance does.
                stream.write(128)
                writeValue(stream, store.addHostCreatedInstance(value!!))
            }
        }
    }

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
        if (type == 128.toByte()) store.getInstance((readValue(buffer) as Number).toLong()) else super.readValueOfType(type, buffer)
}

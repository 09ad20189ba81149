/*
 * Encodes url_launcher's WebViewOptions and BrowserOptions for its Pigeon channels. Each is
 * written as a type byte followed by its field list, and every other value uses the standard
 * encoding.
 */
package xa

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** Message codec of the url_launcher Pigeon API: the standard codec plus WebViewOptions (129) and BrowserOptions (130). */
class c_2 : StandardMessageCodec() {
    /**
     * Reads the type byte unsigned. 129 goes to the WebViewOptions fromList and 130 to the
     * BrowserOptions fromList.
     */
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? = when (type.toInt() and 0xFF) {
        129 -> e_2.fromList(readValue(buffer) as List<Any?>)
        130 -> a_2.fromList(readValue(buffer) as List<Any?>)
        else -> super.readValueOfType(type, buffer)
    }

    /**
     * Writes the same type bytes that readValueOfType expects, so a value written here reads back
     * as its own type.
     */
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is e_2 -> {
                stream.write(129)
                writeValue(stream, value.toList())
            }
            is a_2 -> {
                stream.write(130)
                writeValue(stream, value.toList())
            }
            else -> super.writeValue(stream, value)
        }
    }

    /**
     * d is one shared instance, since the codec holds no state.
     */
    companion object {
        @JvmField
        val d = c_2()
    }
}

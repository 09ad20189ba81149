package keyboard

import android.view.KeyEvent
import io.flutter.plugin.common.BinaryMessenger
import keycallbacks.KeyResponseCallback
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Sends key data to the framework on `flutter/keydata` (timestamp, kind 0 down / 1 up / 2 repeat,
 * physical and logical key, character) and reports the framework's answer (a non-zero byte: handled).
 */
class KeyEmbedderResponder(private val messenger: BinaryMessenger) : KeyResponder {
    override fun handleEvent(event: KeyEvent, callback: KeyResponseCallback) {
        val kind = when {
            event.action == KeyEvent.ACTION_UP -> 1L
            event.repeatCount > 0 -> 2L
            else -> 0L
        }
        val packet = ByteBuffer.allocateDirect(5 * 8).order(ByteOrder.LITTLE_ENDIAN)
        packet.putLong(event.eventTime * 1000)
        packet.putLong(kind)
        packet.putLong(event.scanCode.toLong())
        packet.putLong(event.keyCode.toLong())
        packet.putLong(event.unicodeChar.toLong())
        messenger.send("flutter/keydata", packet) { reply ->
            var handled = false
            if (reply != null) {
                reply.rewind()
                if (reply.capacity() != 0) handled = reply.get().toInt() != 0
            }
            callback.onKeyEventHandled(handled)
        }
    }
}

package prefixes

import bytes.ByteSequence
import java.nio.ByteBuffer

/** The output prefixes of keyed primitives: none, legacy (0x00 + id) and Tink (0x01 + id). */
object OutputPrefixes {
    @JvmField
    val EMPTY = ByteSequence(ByteArray(0))

    @JvmStatic
    fun legacyPrefix(id: Int): ByteSequence = ByteSequence(ByteBuffer.allocate(5).put(0.toByte()).putInt(id).array())

    @JvmStatic
    fun tinkPrefix(id: Int): ByteSequence = ByteSequence(ByteBuffer.allocate(5).put(1.toByte()).putInt(id).array())
}

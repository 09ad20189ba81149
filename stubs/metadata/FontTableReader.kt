// Stand-in for emoji2's metadata list (a FlatBuffers table; androidx.emoji2 is not served): the
// buffer, the table's position and its vtable, as Logger2.openFontTable sets them.
package metadata

import java.nio.ByteBuffer

class FontTableReader {
    @JvmField var buffer: ByteBuffer? = null
    @JvmField var bufferPosition = 0
    @JvmField var vtableStart = 0
    @JvmField var vtableSize = 0
}

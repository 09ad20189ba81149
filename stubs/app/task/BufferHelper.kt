// Stand-in for a step of emoji2's metadata reader (androidx.emoji2 is not served; R8 name
// app.task.BufferHelper): skips bytes of the font's table directory.
package app.task

import java.nio.ByteBuffer

object BufferHelper {
    /** Moves [buffer]'s position [count] bytes on. */
    @JvmStatic
    fun skip(count: Int, buffer: ByteBuffer) {
        buffer.position(buffer.position() + count)
    }
}

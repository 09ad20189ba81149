/*
 * Counts only after the delegate returns, so a write that throws leaves bytesWritten unchanged.
 */
package streams

import java.io.FilterOutputStream
import java.io.OutputStream

/** Counts the bytes written through it. */
class CountingOutputStream(out: OutputStream) : FilterOutputStream(out) {
    var bytesWritten: Long = 0L

    override fun write(b: Int) {
        out.write(b)
        bytesWritten++
    }

    /**
     * FilterOutputStream's write(ByteArray) calls this overload, so whole-array writes are counted
     * once, by len.
     */
    override fun write(b: ByteArray, off: Int, len: Int) {
        out.write(b, off, len)
        bytesWritten += len
    }
}

package writing

import java.io.InputStream
import java.io.OutputStream

/** How a response body is written out. */
class WriteSpec(val writer: Writer = Writer()) {
    class Writer {
        fun copy(input: InputStream, output: OutputStream): Long = input.use { it.copyTo(output) }
    }
}

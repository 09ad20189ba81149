package imageio

import java.io.InputStream

object StreamHelper {
    /** Reads up to length bytes into buffer; returns how many were read (fewer only at the end). */
    @JvmStatic
    fun readInto(input: InputStream, buffer: ByteArray, length: Int): Int {
        var total = 0
        while (total < length) {
            val n = input.read(buffer, total, length - total)
            if (n < 0) break
            total += n
        }
        return total
    }
}

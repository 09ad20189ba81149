package replay

import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * A kind-switched writer lambda. Kind 8 (the unzip of KeepAliveUtils.unzipFile): [first] is the
 * ZipFile, [second] the entry whose bytes are copied into the stream given.
 */
class BlurVisitor(private val kind: Int, private val first: Any?, private val second: Any?) : (OutputStream) -> Unit {
    override fun invoke(out: OutputStream) {
        when (kind) {
            8 -> (first as ZipFile).getInputStream(second as ZipEntry).use { it.copyTo(out) }
            else -> throw IllegalStateException("BlurVisitor kind $kind")
        }
    }
}

// Stand-in for an R8-named file helper of the Kotlin runtime as R8 left it (not served under this
// name): f0(source, target, mask), copyTo with its defaults (the mask 4 marks overwrite as left false).
package rb

import java.io.File

object j_2 {
    @JvmStatic
    fun f0(source: File, target: File, @Suppress("UNUSED_PARAMETER") mask: Int): File = source.copyTo(target)
}

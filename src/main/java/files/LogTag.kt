package files

import app.logupload.FileEntry
import java.io.File

/** Collects the readable files under [file] (recursively) as pack entries relative to [base]. */
object LogTag {
    @JvmStatic
    internal fun collect(file: File, base: String, out: MutableList<FileEntry>) {
        if (!file.canRead()) return
        if (file.isFile) {
            out.add(FileEntry(file, base))
        } else if (file.isDirectory) {
            file.listFiles()?.forEach { collect(it, base, out) }
        }
    }
}

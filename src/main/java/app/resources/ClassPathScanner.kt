package app.resources

import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath

/**
 * The class path as file systems: the class loader whose resources are listed and the file system
 * the directory and jar roots are opened on.
 */
class ClassPathScanner(
    val classLoader: ClassLoader,
    val fileSystem: FileSystem,
) {
    companion object {
        /** Where each jar's content starts. */
        val root: Path = "/".toPath()
    }
}

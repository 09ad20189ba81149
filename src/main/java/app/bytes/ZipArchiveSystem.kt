package app.bytes

import app.resources.ZipRecords
import okio.FileSystem
import okio.Path

/**
 * A zip archive opened read-only on another file system: the archive's path, the file system it
 * lies on, and its entries by path.
 */
class ZipArchiveSystem(
    val zipPath: Path,
    val fileSystem: FileSystem,
    val entries: Map<Path, ZipRecords.Entry>,
)

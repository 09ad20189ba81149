package cacheentries

import java.io.File

/** A file committed to the disk cache. */
class CachedFile(val file: File)

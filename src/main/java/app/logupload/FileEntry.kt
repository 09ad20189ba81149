/*
 * Wraps a file with its size and modification time, both read once at construction; entries sort
 * newest first and are identified by absolute path alone.
 */
package app.logupload

import java.io.File

internal class FileEntry(
  val file: File,
  val basePath: String
) : Comparable<FileEntry> {

  val absolutePath: String = file.absolutePath
  val fileSize: Long = file.length()
  val lastModified: Long = file.lastModified()

  override fun compareTo(other: FileEntry): Int {
    // A time of 200 against 100 gives a positive cmp that is negated, so the newer file sorts
    // first; equal times fall back to ascending path order.
    return when (val cmp = lastModified.compareTo(other.lastModified)) {
      0 -> absolutePath.compareTo(other.absolutePath)
      else -> -cmp
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    val e = other as FileEntry
    if ((absolutePath != e.absolutePath)) return false
    return true
  }

  override fun hashCode(): Int {
    return absolutePath.hashCode()
  }

  override fun toString(): String {
    return "FileEntry(file=$file, basePath=$basePath)"
  }
}

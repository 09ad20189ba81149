package app.zip

/**
 * A zip archive's end of central directory record: the comment length, the number of entries and
 * where the central directory starts (the zip64 record replaces the last two for large archives).
 */
class EocdRecord(
    val commentLength: Int,
    val entryCount: Long,
    val centralDirectoryOffset: Long,
)

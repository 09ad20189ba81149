package player

/** The playlist's sources and their entries. */
class SourceRegistry {
    val sourceEntries = HashMap<Any?, SourceEntry>()
}

package player

/** A media source with the count of its periods still in use. */
class SourceEntry {
    var pendingCount = 0
}

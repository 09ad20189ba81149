package sources

/** A media source held by the playlist. */
class SourceHolder(val source: Any?)

package app.sequences

/** The indices of a range as a sequence. */
class IndexRange(private val range: IntRange) : Sequence<Int> {
    override fun iterator(): Iterator<Int> = range.iterator()
}

/** Each index of [indices] mapped through [mapper], lazily. */
class IndexSequence(private val indices: Sequence<Int>, private val mapper: (Any?) -> Any?) : Sequence<Any?> {
    override fun iterator(): Iterator<Any?> = indices.map(mapper).iterator()
}

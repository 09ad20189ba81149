package app.collectionutils

import app.sequences.IndexRange

object CollectionUtils {
    @JvmStatic
    fun toIndexRange(range: IntRange): IndexRange = IndexRange(range)
}

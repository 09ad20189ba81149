package charpool

/** kotlinx-serialization's shared char-array pool (internal there): the arrays kept for reuse and their chars in all. */
class CharPools {
    @JvmField var charsTotal = 0
    @JvmField val arrays: Any = ArrayDeque<CharArray>()

    companion object {
        @JvmField val shared = CharPools()
    }
}

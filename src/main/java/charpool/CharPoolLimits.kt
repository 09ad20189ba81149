package charpool

/** The most chars the shared char-array pool keeps (internal in kotlinx-serialization). */
object CharPoolLimits {
    @JvmField val maxChars: Int = 2 * 1024 * 1024
}

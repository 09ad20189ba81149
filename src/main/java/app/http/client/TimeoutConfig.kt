/*
 * Holds three optional millisecond timeouts, where null means unset, with value equality over all
 * three and a check that rejects non-positive request timeouts.
 */
package app.http.client

public class TimeoutConfig {
    public var requestTimeoutMs: Long? = null

    public var connectTimeoutMs: Long? = null

    public var socketTimeoutMs: Long? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null, or any object whose runtime class differs, is unequal, so a subclass instance
        // never equals this class.
        if (other?.let { this::class.java != it::class.java } != false) return false
        other as TimeoutConfig
        if (requestTimeoutMs != other.requestTimeoutMs) return false
        if (connectTimeoutMs != other.connectTimeoutMs) return false
        if (socketTimeoutMs != other.socketTimeoutMs) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the three values with a multiplier of 31, counting null as 0; with only
        // requestTimeoutMs=5, the hash is 5*31*31 = 4805.
        var hash = requestTimeoutMs?.hashCode() ?: 0
        hash = 31 * hash + (connectTimeoutMs?.hashCode() ?: 0)
        hash = 31 * hash + (socketTimeoutMs?.hashCode() ?: 0)
        return hash
    }

    public companion object {
        fun validateTimeout(requestTimeoutMs: Long?) {
            requestTimeoutMs?.let {
                // Null passes, while 0 and negatives such as -1 throw; 1 passes.
                if (requestTimeoutMs < 0 || requestTimeoutMs == 0L) {
                    throw IllegalArgumentException(
                        "Only positive timeout values are allowed, for infinite timeout use HttpTimeout.INFINITE_TIMEOUT_MS"
                    )
                }
            }
        }
    }
}

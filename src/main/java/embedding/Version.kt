/*
 * Version whose ordering, equality and hash use only major, minor and patch. preRelease appears
 * only in toString, so 1.0.0-beta equals 1.0.0.
 */
package embedding

import java.math.BigInteger

class Version(
    val major: Int, val minor: Int, val patch: Int,
    val preRelease: String
) : Comparable<Version> {
    // Packs the version parts into one number used for ordering
    val bigInteger: Lazy<BigInteger> = lazy {
        // Each part takes its own 32-bit slot, so 1.2.3 becomes 2^64 + 2·2^32 + 3, which sorts
        // above any 1.1.x whose patch is non-negative and below 2^32.
        BigInteger.valueOf(major.toLong())
            .shiftLeft(32)
            .or(BigInteger.valueOf(minor.toLong()))
            .shiftLeft(32)
            .or(BigInteger.valueOf(patch.toLong()))
    }

    override fun compareTo(other: Version): Int {
        return this.bigInteger.value.compareTo(other.bigInteger.value)
    }

    override fun equals(other: Any?): Boolean {

        return (other is Version) && (major == other.major) && (minor == other.minor) && (patch == other.patch)
    }

    override fun hashCode(): Int {

        var result = 17
        result = 31 * result + major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }

    override fun toString(): String {

        // A blank preRelease, including whitespace only, adds no suffix; otherwise 1.2.3 with rc1
        // prints 1.2.3-rc1.
        val suffix = if (preRelease.isBlank())
            ""
        else "-$preRelease"
        return "$major.$minor.$patch$suffix"
    }


    companion object {

        init {
            Version(0, 0, 0, "")
        }

        val BASE = Version(0, 1, 0, "")

        init {
            Version(1, 0, 0, "")
        }
    }
}

/*
 * Implements a packed duration value with arithmetic, unit conversion, ordering and text output.
 * Arithmetic, conversion and formatting test the INFINITE and NEG_INFINITE sentinels before
 * reading the unit bit. plus and its helpers keep results in nanoseconds while they pass the range
 * checks, and otherwise fall back to milliseconds, clamping to the sentinels. toString combines
 * toLong, nanosecondsPart and appendFraction to print text such as "1d 2h 3m 4.5s".
 */
package time

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

/**
 * A length of time packed into one [Long]: the value is shifted left by one bit and the lowest bit
 * holds the unit, 0 for nanoseconds and 1 for milliseconds.
 */
@JvmInline
public value class Duration internal constructor(internal val rawValue: Long) : Comparable<Duration> {

    /** This duration in whole milliseconds. */
    public val inWholeMilliseconds: Long
        get() =
            if ((rawValue.toInt() and 1) == 1 && !isInfinite()) {
                // A finite millisecond value is read directly: durationOfMillis(5) has raw 11, and
                // 11 shr 1 is 5.
                rawValue shr 1
            } else {
                // Nanosecond values go through toLong, which truncates, so 1_500_000 ns gives 1;
                // the infinities give Long.MAX_VALUE or Long.MIN_VALUE.
                toLong(DurationUnit.MILLISECONDS)
            }

    /** The nanoseconds within the current second, 0 for infinite durations. */
    public val nanosecondsPart: Int
        get() {
            if (isInfinite()) return 0
            // For milliseconds, the last three digits become nanoseconds, so 1234 ms gives
            // 234_000_000; for nanoseconds, the value modulo one second is used.
            return (
                if ((rawValue.toInt() and 1) == 1) (rawValue shr 1) % 1000 * 1_000_000
                else (rawValue shr 1) % 1_000_000_000
            ).toInt()
        }

    public fun isInfinite(): Boolean = rawValue == INFINITE.rawValue || rawValue == NEG_INFINITE.rawValue

    public operator fun plus(other: Duration): Duration {
        if (isInfinite()) {
            // A negative xor means the raw values differ in sign, so one is INFINITE and the other
            // NEG_INFINITE.
            if (other.isInfinite() && (other.rawValue xor rawValue) < 0L) {
                throw IllegalArgumentException("Summing infinite durations of different signs yields an undefined result.")
            }
            return this
        }
        if (other.isInfinite()) {
            return other
        }
        val unit = rawValue.toInt() and 1
        if (unit == (other.rawValue.toInt() and 1)) {
            val sum = (rawValue shr 1) + (other.rawValue shr 1)
            if (unit == 0) {
                // Nanosecond sums outside this range are stored as whole milliseconds, dropping
                // the sub-millisecond remainder.
                if (-4611686018426999999L <= sum && sum < 4611686018427000000L) {
                    return durationOfNanos(sum)
                }
                return durationOfMillis(sum / 1_000_000)
            }
            // Millisecond sums return to nanoseconds when small enough; otherwise they are clamped
            // to the infinities.
            return durationOfMillisNormalized(sum)
        }
        if (unit == 1) {
            return sumMillisAndNanos(rawValue shr 1, other.rawValue shr 1)
        }
        return sumMillisAndNanos(other.rawValue shr 1, rawValue shr 1)
    }

    /** Adds a millisecond value and a nanosecond value, keeping nanosecond precision while it fits. */
    public fun sumMillisAndNanos(millis: Long, nanos: Long): Duration {
        val nanosPerMilli = 1_000_000L
        val nanosAsMillis = nanos / nanosPerMilli
        val totalMillis = millis + nanosAsMillis
        if (-4611686018426L <= totalMillis && totalMillis < 4611686018427L) {
            // Keeps the sub-millisecond remainder: 5 ms plus 1_500 ns gives totalMillis 5 and
            // 5_001_500 ns.
            return durationOfNanos(totalMillis * nanosPerMilli + (nanos - nanosAsMillis * nanosPerMilli))
        }
        // The total is too large for nanoseconds, so the millisecond value is clamped, which
        // yields INFINITE or NEG_INFINITE at the bounds.
        return durationOfMillis(totalMillis.coerceIn(-4611686018427387903L, 4611686018427387903L))
    }

    public fun toLong(unit: DurationUnit): Long {
        if (rawValue == INFINITE.rawValue) {
            return Long.MAX_VALUE
        }
        if (rawValue == NEG_INFINITE.rawValue) {
            return Long.MIN_VALUE
        }
        return convertDurationUnit(
            rawValue shr 1,
            if ((rawValue.toInt() and 1) == 0) DurationUnit.NANOSECONDS else DurationUnit.MILLISECONDS,
            unit,
        )
    }

    /**
     * Negates the shifted value and restores the unit bit: raw 11 (5 ms) becomes -10 + 1 = -9,
     * which is durationOfMillis(-5), and INFINITE maps to NEG_INFINITE.
     */
    public operator fun unaryMinus(): Duration = Duration((-(rawValue shr 1) shl 1) + (rawValue.toInt() and 1))

    /**
     * Appends [whole], then [fraction] padded to [fractionSize] digits without trailing zeros,
     * cut to a multiple of three digits once three or more digits are left, then [unit].
     */
    public fun appendFraction(
        builder: StringBuilder,
        whole: Int,
        fraction: Int,
        fractionSize: Int,
        unit: String,
        groupByThree: Boolean,
    ) {
        builder.append(whole)
        if (fraction != 0) {
            builder.append('.')
            val fractionString = fraction.toString().padStart(fractionSize, '0')
            val lastNonZero = fractionString.indexOfLast { it != '0' }
            val digits = lastNonZero + 1
            // Unless groupByThree is set, fewer than three significant digits are kept as they
            // are: fraction 500_000 with size 6 gives "5", so whole 1 with "ms" prints "1.5ms".
            if (!groupByThree && digits < 3) {
                builder.append(fractionString, 0, digits)
            } else {
                // Otherwise the digits are extended to the next multiple of three: fraction 12_000
                // with size 6 pads to "012000" and prints "012".
                builder.append(fractionString, 0, (lastNonZero + 3) / 3 * 3)
            }
        }
        builder.append(unit)
    }

    override fun toString(): String {
        if (rawValue == 0L) {
            return "0s"
        }
        if (rawValue == INFINITE.rawValue) {
            return "Infinity"
        }
        if (rawValue == NEG_INFINITE.rawValue) {
            return "-Infinity"
        }
        val isNegative = rawValue < 0L
        val builder = StringBuilder()
        if (isNegative) {
            builder.append('-')
        }
        val absolute = if (rawValue < 0L) -this else this
        val days = absolute.toLong(DurationUnit.DAYS)
        val hours = if (absolute.isInfinite()) 0 else (absolute.toLong(DurationUnit.HOURS) % 24).toInt()
        val minutes = if (absolute.isInfinite()) 0 else (absolute.toLong(DurationUnit.MINUTES) % 60).toInt()
        val seconds = if (absolute.isInfinite()) 0 else (absolute.toLong(DurationUnit.SECONDS) % 60).toInt()
        val nanoseconds = absolute.nanosecondsPart
        val hasDays = days != 0L
        val hasHours = hours != 0
        val hasMinutes = minutes != 0
        val hasSeconds = seconds != 0 || nanoseconds != 0
        var components = 0
        if (hasDays) {
            builder.append(days)
            builder.append('d')
            components = 1
        }
        // Hours are also printed as 0h when days exist and a smaller part follows, so 1 day and 5
        // seconds print "1d 0h 0m 5s".
        if (hasHours || hasDays && (hasMinutes || hasSeconds)) {
            if (components++ > 0) {
                builder.append(' ')
            }
            builder.append(hours)
            builder.append('h')
        }
        if (hasMinutes || hasSeconds && (hasHours || hasDays)) {
            if (components++ > 0) {
                builder.append(' ')
            }
            builder.append(minutes)
            builder.append('m')
        }
        if (hasSeconds) {
            if (components++ > 0) {
                builder.append(' ')
            }
            // Durations under one second use the largest unit with a nonzero whole part: 1_500_000
            // ns prints "1.5ms", and 999 ns prints "999ns".
            if (seconds == 0 && !hasDays && !hasHours && !hasMinutes) {
                if (nanoseconds >= 1_000_000) {
                    appendFraction(builder, nanoseconds / 1_000_000, nanoseconds % 1_000_000, 6, "ms", false)
                } else if (nanoseconds >= 1_000) {
                    appendFraction(builder, nanoseconds / 1_000, nanoseconds % 1_000, 3, "us", false)
                } else {
                    builder.append(nanoseconds)
                    builder.append("ns")
                }
            } else {
                appendFraction(builder, seconds, nanoseconds, 9, "s", false)
            }
        }
        // With several components, the parts are wrapped in parentheses after the minus sign, so
        // minus 90 minutes prints "-(1h 30m)"; a single component stays "-5s".
        if (isNegative && components > 1) {
            builder.insert(1, '(').append(')')
        }
        return builder.toString()
    }

    public override operator fun compareTo(other: Duration): Int {
        val otherRaw = other.rawValue
        val signsAndUnits = rawValue xor otherRaw
        // Same sign but different units: the millisecond value has the larger magnitude.
        if (signsAndUnits >= 0L && (signsAndUnits.toInt() and 1) != 0) {
            val unitDiff = (rawValue.toInt() and 1) - (otherRaw.toInt() and 1)
            return if (rawValue < 0L) -unitDiff else unitDiff
        }
        // In the remaining cases, raw values order like the durations: with the same unit the
        // shift keeps the order, and with different signs the sign bit decides.
        return rawValue.compareTo(otherRaw)
    }

    public companion object {
        public val ZERO: Duration = Duration(0L)

        /**
         * Both infinities use the clamp bound of sumMillisAndNanos and durationOfMillisNormalized,
         * so a clamped result at either bound equals one of them.
         */
        public val INFINITE: Duration = durationOfMillis(4611686018427387903L)

        public val NEG_INFINITE: Duration = durationOfMillis(-4611686018427387903L)
    }
}

// Packing helpers (the unit bit as described on Duration).
internal fun durationOfNanos(nanos: Long): Duration = Duration(nanos shl 1)

internal fun durationOfMillis(millis: Long): Duration = Duration((millis shl 1) + 1)

/** Milliseconds that fit in nanoseconds are stored as nanoseconds; larger values are clamped. */
internal fun durationOfMillisNormalized(millis: Long): Duration =
    if (millis in -4611686018426L..4611686018426L) durationOfNanos(millis * 1_000_000)
    else durationOfMillis(millis.coerceIn(-4611686018427387903L, 4611686018427387903L))

/**
 * TimeUnit.convert truncates toward zero and saturates at Long.MIN_VALUE or Long.MAX_VALUE.
 */
internal fun convertDurationUnit(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
    targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())

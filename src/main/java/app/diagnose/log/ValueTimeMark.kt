/*
 * Holds one nanosecond reading as a time mark that orders, compares and hashes by that reading.
 * Readings at either end of the Long range count as infinite and go through the infinity helpers
 * instead of a plain difference.
 */
package app.diagnose.log

class ValueTimeMark(@JvmField val reading: Long) : TimeMark, Comparable<ValueTimeMark> {
    override fun compareTo(other: ValueTimeMark): Int {
        val otherReading = other.reading
        val unit = DurationUnit.NANOSECONDS
        val ownReading = reading
        // A reading of Long.MAX_VALUE or Long.MIN_VALUE is saturated (infinite).
        val difference = if (((otherReading - 1L) or 1L) == Long.MAX_VALUE) {
            if (ownReading == otherReading) {
                0L
            } else {
                // Long.MIN_VALUE - 1 wraps to Long.MAX_VALUE, so both extremes pass the test; if
                // only the other mark is infinite, this mark lies on its opposite side.
                DeviceMotionMessageBuilder.negate(EventReporter.infinityOfSign(otherReading))
            }
        } else if ((1L or (ownReading - 1L)) == Long.MAX_VALUE) {
            EventReporter.infinityOfSign(ownReading)
        } else {
            EventReporter.saturatingDiff(ownReading, otherReading, unit)
        }
        // Only the sign of the difference reaches the result.
        return DeviceMotionMessageBuilder.compare(difference, 0L)
    }

    override fun equals(other: Any?): Boolean {
        return other is ValueTimeMark && reading == other.reading
    }

    override fun hashCode(): Int {
        return reading.hashCode()
    }

    override fun toString(): String {
        return "ValueTimeMark(reading=$reading)"
    }

    companion object {
        @JvmStatic
        fun durationSince(previousReading: Long): Long {
            val currentReading = AudioPlaybackState.read()
            val unit = DurationUnit.NANOSECONDS
            // A saturated reading yields an infinite duration of the opposite sign.
            if ((1L or (previousReading - 1L)) == Long.MAX_VALUE) {
                return DeviceMotionMessageBuilder.negate(EventReporter.infinityOfSign(previousReading))
            }
            // Only the previous reading is checked for saturation; the fresh reading goes straight
            // into saturatingDiff.
            return EventReporter.saturatingDiff(currentReading, previousReading, unit)
        }
    }
}

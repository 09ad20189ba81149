/*
 * Immutable value that holds a date and a time down to milliseconds in seven int fields. It
 * provides field-by-field equality, a matching hash and a readable string form.
 */
package com.melsatra.insta360micsdk.internal;


public final class DateTime {
    public final int year;
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;
    public final int second;
    public final int milliSecond;

    /**
     * No range checks are made, so any int is stored as given.
     */
    public DateTime(int year, int month, int day, int hour, int minute, int second, int milliSecond) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.milliSecond = milliSecond;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DateTime)) {
            return false;
        }
        DateTime other = (DateTime) o;
        if (year != other.year) {
            return false;
        }
        if (month != other.month) {
            return false;
        }
        if (day != other.day) {
            return false;
        }
        if (hour != other.hour) {
            return false;
        }
        if (minute != other.minute) {
            return false;
        }
        if (second != other.second) {
            return false;
        }
        // Equality is exact per field with no normalisation, so second 60 is not equal to second 0
        // of the next minute.
        return milliSecond == other.milliSecond;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier chain: each field is added and the sum multiplied by 31,
        // with milliSecond added last. For example, year 1 with every other field 0 gives 31^6 =
        // 887503681.
        int result = Integer.hashCode(this.year) * 31;
        int withMonth = ((result + java.util.Objects.hashCode(month)) * 31);
        int withDay = ((withMonth + java.util.Objects.hashCode(day)) * 31);
        int withHour = ((withDay + java.util.Objects.hashCode(hour)) * 31);
        int withMinute = ((withHour + java.util.Objects.hashCode(minute)) * 31);
        int withSecond = ((withMinute + java.util.Objects.hashCode(second)) * 31);
        return Integer.hashCode(milliSecond) + withSecond;
    }

    @Override
    public final String toString() {
        // Fields are printed as unsigned, so a stored -1 appears as 4294967295.
        String yearText = Integer.toUnsignedString(year);
        String monthText = Integer.toUnsignedString(month);
        String dayText = Integer.toUnsignedString(day);
        String hourText = Integer.toUnsignedString(hour);
        String minuteText = Integer.toUnsignedString(minute);
        String secondText = Integer.toUnsignedString(second);
        String milliSecondText = Integer.toUnsignedString(milliSecond);
        StringBuilder builder = new StringBuilder("DateTime(year=").append(yearText).append(", month=").append(monthText).append(", day=");
        builder.append(dayText).append(", hour=").append(hourText).append(", minute=");
        builder.append(minuteText).append(", second=").append(secondText).append(", milliSecond=");
        return builder.append(milliSecondText).append(")").toString();
    }
}

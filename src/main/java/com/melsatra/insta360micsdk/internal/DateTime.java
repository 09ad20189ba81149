package com.melsatra.insta360micsdk.internal;

import base.StorageSizeFormatter;
import parcel.ParcelHelper;
import text.StringBuilders;

/**
 * Immutable date-time value with fields compared one by one; no range is checked on any field.
 */
public final class DateTime {
    public final int year;
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;
    public final int second;
    public final int milliSecond;

    public DateTime(int year, int month, int day, int hour, int minute, int second, int milliSecond) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.milliSecond = milliSecond;
    }

    /**
     * Equal only when all seven fields match, including milliseconds.
     */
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
        return milliSecond == other.milliSecond;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31; equals compares the same seven
        // fields, so the two stay consistent.
        int result = Integer.hashCode(this.year) * 31;
        int withMonth = HashCodes.combine(month, result, 31);
        int withDay = HashCodes.combine(day, withMonth, 31);
        int withHour = HashCodes.combine(hour, withDay, 31);
        int withMinute = HashCodes.combine(minute, withHour, 31);
        int withSecond = HashCodes.combine(second, withMinute, 31);
        return Integer.hashCode(milliSecond) + withSecond;
    }

    @Override
    public final String toString() {
        String yearText = StorageSizeFormatter.format(year);
        String monthText = StorageSizeFormatter.format(month);
        String dayText = StorageSizeFormatter.format(day);
        String hourText = StorageSizeFormatter.format(hour);
        String minuteText = StorageSizeFormatter.format(minute);
        String secondText = StorageSizeFormatter.format(second);
        String milliSecondText = StorageSizeFormatter.format(milliSecond);
        StringBuilder builder = StringBuilders.of("DateTime(year=", yearText, ", month=", monthText, ", day=");
        ParcelHelper.appendParts(builder, dayText, ", hour=", hourText, ", minute=");
        ParcelHelper.appendParts(builder, minuteText, ", second=", secondText, ", milliSecond=");
        return com.huawei.hms.adapter.a_2.r(builder, milliSecondText, ")");
    }
}

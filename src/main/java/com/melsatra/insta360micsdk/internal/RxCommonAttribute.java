/*
 * Immutable value holding a channel mode, monitor volume, a packed monitor range, a gain and two
 * on/off flags. It provides value equality and hashing over all six fields and a text form. It
 * also offers a masked copy used by RxDeviceState, a decoder that unpacks the monitor range into
 * per-channel booleans, and a seven-byte serialiser whose layout matches what
 * RxCommonAttributeParser reads.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.ArrayList;

public final class RxCommonAttribute {

    public final byte monitorVolume;

    /**
     * Packed value that decodeMonitorChannels unpacks; as a signed short it is masked with 0xFFFF
     * wherever it is printed.
     */
    public final short monitorRange;

    public final byte rxGain;

    public final boolean isSyncCameraPower;

    public final boolean autoPowerOff;

    public final VolumeMode channelMode;

    /**
     * channelMode must be non-null, since getClass throws NullPointerException otherwise; the
     * numeric values are stored unchecked.
     */
    public RxCommonAttribute(VolumeMode channelMode, byte monitorVolume, short monitorRange, byte rxGain, boolean isSyncCameraPower, boolean autoPowerOff) {
        channelMode.getClass();
        this.channelMode = channelMode;
        this.monitorVolume = monitorVolume;
        this.monitorRange = monitorRange;
        this.rxGain = rxGain;
        this.isSyncCameraPower = isSyncCameraPower;
        this.autoPowerOff = autoPowerOff;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RxCommonAttribute)) {
            return false;
        }
        RxCommonAttribute rxCommonAttribute = (RxCommonAttribute) other;
        if (this.channelMode != rxCommonAttribute.channelMode || this.monitorVolume != rxCommonAttribute.monitorVolume || this.monitorRange != rxCommonAttribute.monitorRange || this.rxGain != rxCommonAttribute.rxGain || this.isSyncCameraPower != rxCommonAttribute.isSyncCameraPower || this.autoPowerOff != rxCommonAttribute.autoPowerOff) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines all six fields in declaration order with multiplier 31, matching the fields
        // equals compares.
        int hash = this.channelMode.hashCode() * 31;
        int hash2 = (Byte.hashCode(this.monitorVolume) + hash) * 31;
        int hash3 = (Short.hashCode(this.monitorRange) + hash2) * 31;
        int hash4 = (Byte.hashCode(this.rxGain) + hash3) * 31;
        int combined = ((hash4 + Boolean.hashCode(this.isSyncCameraPower)) * 31);
        return Boolean.hashCode(this.autoPowerOff) + combined;
    }

    @Override
    public final String toString() {
        VolumeMode volumeMode = this.channelMode;
        byte volume = this.monitorVolume;
        short range = this.monitorRange;
        byte gain = this.rxGain;
        boolean syncPower = this.isSyncCameraPower;
        boolean powerOff = this.autoPowerOff;
        StringBuilder sb = new StringBuilder("RXDeviceRxCommonAttribute(channelMode=");
        sb.append(volumeMode);
        sb.append(", monitorVolume=");
        sb.append((int) volume);
        sb.append(", monitorRange=");
        // Masking turns a negative short back into its unsigned value; for example (short) 0x8013
        // prints as 32787, not -32749.
        sb.append(String.valueOf(range & 0xFFFF));
        sb.append(", rxGain=");
        sb.append((int) gain);
        sb.append(", isSyncCameraPower=");
        sb.append(syncPower);
        sb.append(", autoPowerOff=");
        sb.append(powerOff);
        sb.append(")");
        return sb.toString();
    }

    // Copies the attribute; bits of the mask select which fields keep the current value. The monitor range is always kept.
    public static RxCommonAttribute copyWith(RxCommonAttribute other, VolumeMode channelMode, byte monitorVolume, byte rxGain, boolean isSyncCameraPower, boolean autoPowerOff, int i) {
        // Bit 1 keeps channelMode, 2 monitorVolume, 8 rxGain, 16 isSyncCameraPower and 32
        // autoPowerOff; bit 4 is never tested. Mask 62 keeps all but channelMode, which is how
        // setChannelMode replaces only the mode.
        VolumeMode channelMode2 = (i & 1) != 0 ? other.channelMode : channelMode;
        byte monitorVolume2 = (i & 2) != 0 ? other.monitorVolume : monitorVolume;
        byte rxGain2 = (i & 8) != 0 ? other.rxGain : rxGain;
        boolean isSyncCameraPower2 = (i & 16) != 0 ? other.isSyncCameraPower : isSyncCameraPower;
        boolean autoPowerOff2 = (i & 32) != 0 ? other.autoPowerOff : autoPowerOff;
        // The mode chosen by the mask is null-checked, so a null mode with bit 1 clear throws.
        channelMode2.getClass();
        return new RxCommonAttribute(channelMode2, monitorVolume2, other.monitorRange, rxGain2, isSyncCameraPower2, autoPowerOff2);
    }

    // Low 4 bits hold the channel count; the following bits flag each channel.
    public static ArrayList decodeMonitorChannels(short value) {
        DeviceLogKt.logTagged("Monitor", "convertMonitorRange: ".concat(String.valueOf(value & 0xFFFF)));
        // The count ranges from 0 to 15, and 0 gives an empty list. Shifting the unsigned copy
        // makes flags past bit 15, reached when the count exceeds 12, read as false. For example
        // 0x0053 gives count 3 and bits 4 to 6, so the result is [true, false, true].
        int unsignedShort = Short.toUnsignedInt(value);
        int count = value & 15;
        ArrayList channels = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            channels.add(Boolean.valueOf(((unsignedShort >> (i + 4)) & 1) != 0));
        }
        return channels;
    }

    public final byte[] toBytes(ByteOrder2 order) {
        order.getClass();
        // Byte 0 holds the mode value, 1 monitorVolume, 2 rxGain, 3 and 4 monitorRange in the
        // given order, and 5 and 6 the flags as 0 or 1; only the first byte of each single-byte
        // conversion is copied.
        byte[] bytes = new byte[7];
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.channelMode.value, order), bytes, 0, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.byteToBytes(this.monitorVolume, order), bytes, 1, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.byteToBytes(this.rxGain, order), bytes, 2, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.shortToBytes(this.monitorRange, order), bytes, 3, 0, 2);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.isSyncCameraPower ? (byte) 1 : (byte) 0, order), bytes, 5, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.autoPowerOff ? (byte) 1 : (byte) 0, order), bytes, 6, 0, 1);
        return bytes;
    }
}

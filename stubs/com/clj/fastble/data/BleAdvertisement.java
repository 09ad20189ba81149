/*
 * Stand-in for the advertisement record a scanned BleDevice carries (FastBLE, not served): the
 * manufacturer-specific data of the microphone, [kind code][product type][device id, ASCII].
 */
package com.clj.fastble.data;

public final class BleAdvertisement {
    /** Manufacturer id the microphone advertises its record under. */
    public static final int MANUFACTURER_ID = 0x0B60;

    public final int kindCode;
    public final int productType;
    public final String deviceId;

    public BleAdvertisement(int kindCode, int productType, String deviceId) {
        this.kindCode = kindCode;
        this.productType = productType;
        this.deviceId = deviceId;
    }

    /** The record in manufacturer data, or null when the bytes are too short to hold one. */
    public static BleAdvertisement parse(byte[] data) {
        if (data == null || data.length < 3) {
            return null;
        }
        String id = new String(data, 2, data.length - 2, java.nio.charset.StandardCharsets.US_ASCII);
        return new BleAdvertisement(data[0] & 0xff, data[1] & 0xff, id);
    }

    public byte[] toBytes() {
        byte[] id = deviceId.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        byte[] out = new byte[id.length + 2];
        out[0] = (byte) kindCode;
        out[1] = (byte) productType;
        System.arraycopy(id, 0, out, 2, id.length);
        return out;
    }
}

/*
 * Stand-in for FastBLE's BleDevice (com.clj.fastble, not served): a scanned or addressed device with
 * its advertisement, parsed on first use into the device id and the record.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.util.SparseArray;
import java.util.List;

public class BleDevice {
    public final BluetoothDevice device;
    public final String name;
    public final int rssi;
    public final byte[] scanRecord;
    public final long timestamp;
    public final SparseArray<byte[]> manufacturerData;
    public final List<ParcelUuid> serviceUuids;
    /** Set once the advertisement was parsed (a device built from an address has none). */
    public boolean parsed;
    public String deviceId;
    public String mac;
    public BleAdvertisement record;

    public BleDevice(BluetoothDevice device, String name, int rssi, byte[] scanRecord, long timestamp,
            SparseArray<byte[]> manufacturerData, List<ParcelUuid> serviceUuids, boolean parsed) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestamp = timestamp;
        this.manufacturerData = manufacturerData;
        this.serviceUuids = serviceUuids;
        this.parsed = parsed;
        this.mac = device != null ? device.getAddress() : null;
    }

    /** Parses the advertisement: the mac, and the device id and record of the manufacturer data. */
    public void parse() {
        parsed = true;
        mac = device != null ? device.getAddress() : null;
        byte[] data = manufacturerData != null ? manufacturerData.get(BleAdvertisement.MANUFACTURER_ID) : null;
        record = BleAdvertisement.parse(data);
        deviceId = record != null ? record.deviceId : null;
    }

    public String getMac() {
        return mac != null ? mac : (device != null ? device.getAddress() : null);
    }

    public String getKey() {
        return (device != null ? device.getAddress() : "") + name;
    }
}

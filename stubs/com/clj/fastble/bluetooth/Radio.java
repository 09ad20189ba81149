/*
 * Part of the FastBLE stand-in: the seam to a peripheral that is not a real radio (the tests' and
 * the Launch driver's stand-in microphone behind Robolectric's Bluetooth shadows). Null on a device.
 */
package com.clj.fastble.bluetooth;

import android.bluetooth.BluetoothGatt;
import com.clj.fastble.data.BleDevice;

public interface Radio {
    /** A GATT client for [device] was opened and waits for its link. */
    void onConnecting(BluetoothGatt gatt, BleDevice device);

    /** The app wrote [value] to a characteristic of the peripheral behind [gatt]. */
    void onWrite(BluetoothGatt gatt, byte[] value);

    /** The link behind [gatt] was closed by the app. */
    void onClosed(BluetoothGatt gatt);
}

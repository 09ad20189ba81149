/*
 * Stand-in for FastBLE's BleManager (com.clj.fastble, not served): the app-wide BLE entry on
 * android.bluetooth — adapter and support checks, connect/disconnect through
 * MultipleBluetoothController, MTU and notify subscription on an open link, and scan cancel.
 * [radio] joins a stand-in peripheral where there is no radio (tests, the Launch driver).
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.pm.PackageManager;
import com.clj.fastble.bluetooth.BleBluetooth;
import com.clj.fastble.bluetooth.MultipleBluetoothController;
import com.clj.fastble.bluetooth.Radio;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.OtherException;
import com.clj.fastble.scan.BleScanRuleConfig;
import java.util.ArrayList;
import java.util.List;

public class BleManager {
    public static final BleManager instance = new BleManager();

    /** The stand-in peripheral's seam; null where a real radio answers. */
    public static volatile Radio radio;

    public Application context;
    public BleScanRuleConfig scanRuleConfig;
    public BluetoothAdapter bluetoothAdapter;
    public MultipleBluetoothController multipleBluetoothController;
    public BluetoothManager bluetoothManager;
    public int operateTimeout = 5000;
    public long connectOverTime = 10_000L;
    /** Called when the user must turn Bluetooth on in the settings. */
    public Runnable openSettingsCallback;

    public static BleManager getInstance() {
        return instance;
    }

    public boolean isSupportBle() {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public BluetoothGatt connect(BleDevice device, BleGattCallback callback) {
        if (!isBlueEnable()) {
            callback.onConnectFail(device, new OtherException("Bluetooth not enable!"));
            return null;
        }
        if (device == null || device.device == null) {
            callback.onConnectFail(device, new OtherException("Not Found Device Exception Occurred!"));
            return null;
        }
        BleBluetooth link = multipleBluetoothController.buildConnecting(device);
        return link.connect(context, callback, connectOverTime);
    }

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        BleBluetooth link = multipleBluetoothController.getBleBluetooth(device);
        if (link == null || !link.isConnected()) {
            callback.onSetMTUFailure(new OtherException("This device is not connected!"));
            return;
        }
        link.setMtu(mtu, callback, operateTimeout);
    }

    /** Subscribes to the notifiable characteristic of the device's services. */
    public void subscribeNotify(BleDevice device, BleNotifyCallback callback) {
        BleBluetooth link = multipleBluetoothController.getBleBluetooth(device);
        if (link == null || !link.isConnected()) {
            callback.onNotifyFailure(new OtherException("This device not connect!"));
            return;
        }
        link.enableNotify(callback);
    }

    public void disconnect(BleDevice device) {
        if (multipleBluetoothController != null) {
            multipleBluetoothController.disconnect(device);
        }
    }

    public void disconnectAllDevice() {
        if (multipleBluetoothController != null) {
            multipleBluetoothController.disconnectAllDevice();
        }
    }

    /** Drops the links that are still connecting (not yet connected). */
    public void cancel() {
        if (multipleBluetoothController == null) {
            return;
        }
        for (BleBluetooth link : multipleBluetoothController.all()) {
            if (!link.isConnected()) {
                link.disconnect();
            }
        }
    }

    public List<BleDevice> getAllConnectedDevice() {
        return multipleBluetoothController == null ? new ArrayList<>() : multipleBluetoothController.getDeviceList();
    }

    /** Stops the running scan. */
    public static void cancelScan() {
        ble.scan.BleScanner.manager.stopLeScan();
    }
}

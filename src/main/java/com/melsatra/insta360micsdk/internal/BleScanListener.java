package com.melsatra.insta360micsdk.internal;

import Jb.D_2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * Receives scan events for the connection manager. Scan results are handed to coroutines on the
 * manager's scope so callback threads never touch its state directly.
 */
public final class BleScanListener extends c3.d_2 {

    public final BleConnectionManager connectionManager;

    public BleScanListener(BleConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
    public final void onRawScanResult(int callbackType, ScanResult result) {
        BluetoothDevice device;
        String address;
        ScanRecord scanRecord;
        String deviceName;
        // Drops results missing any of device, address, scan record or advertised name; nothing is
        // stored unless all are present.
        if (result == null || (device = result.getDevice()) == null || (address = device.getAddress()) == null || (scanRecord = result.getScanRecord()) == null || (deviceName = scanRecord.getDeviceName()) == null) {
            return;
        }
        BleConnectionManager bleConnectionManager = this.connectionManager;
        D_2.r(bleConnectionManager.scope, bleConnectionManager.coroutineContext, null, new StoreValueCoroutine(bleConnectionManager, address, deviceName, null), 2);
    }

    @Override
    public final void onScanFinished(List scanResultList) {
        GlobalLogger.INSTANCE.d("connection", "[ble] 一轮扫描完成, 当前 " + ((ScanDevicesState) this.connectionManager.scanDevicesState.getValue()).devices.size() + " 个设备, active=" + this.connectionManager.active);
        // A scan round ending during a disconnect must not start another round.
        if (this.connectionManager.isDisconnecting) {
            return;
        }
        // While active, scanning restarts at once; otherwise the next round is scheduled.
        if (this.connectionManager.active) {
            this.connectionManager.startScan();
        } else {
            this.connectionManager.scheduleScanRound(false);
        }
    }

    @Override
    public final void onScanReject() {
        this.connectionManager.failScanRound("本轮 5 秒无广播");
    }

    @Override
    public final void onScanStarted(int errorCode) {
        GlobalLogger.INSTANCE.d("connection", ("[ble] onScanStarted, errorCode=" + errorCode));
        BleConnectionManager bleConnectionManager = this.connectionManager;
        // -4 means the Bluetooth permission is missing
        if (errorCode == -4) {
            GlobalLogger.INSTANCE.w("connection", "[ble] 起扫失败：缺少蓝牙权限（errorCode=" + errorCode + "），停止扫描");
            this.connectionManager.stopScan();
            return;
        }
        // Zero is success; any other code counts as a failed round.
        if (errorCode == 0) {
            bleConnectionManager.scheduleScanRound(bleConnectionManager.active);
        } else {
            bleConnectionManager.failScanRound("本轮起扫失败 errorCode=" + errorCode);
        }
    }

    @Override
    public final void onScanUpdate(List scanResults) {
    }

    @Override
    public final void onScanning(BleDevice result) {
        if (result == null) {
            return;
        }
        // Both fields are read only after result.a() has run while n is false.
        if (!result.n) {
            result.a();
        }
        String deviceBleId = result.j;
        if (!result.n) {
            result.a();
        }
        String macAddress = result.k;
        int rssi = result.e;
        // Empty ids or addresses, and signals weaker than -100 dBm, are ignored.
        if (deviceBleId == null || deviceBleId.length() == 0 || macAddress == null || macAddress.length() == 0 || rssi < -100) {
            return;
        }
        d3.b_2 record = result.m;
        int recordCode = record != null ? record.e : -1;
        // A usable device resets the retry count before the connect coroutine starts.
        this.connectionManager.isReconnecting = true;
        this.connectionManager.retryCount = 0;
        BleConnectionManager bleConnectionManager = this.connectionManager;
        D_2.r(bleConnectionManager.scope, bleConnectionManager.coroutineContext, null, new ScanDeviceCoroutine(this.connectionManager, deviceBleId, result, recordCode, macAddress, rssi, null), 2);
    }
}

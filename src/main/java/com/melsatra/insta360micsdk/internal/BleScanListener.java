/*
 * Receives fastble scan callbacks and forwards them to a BindingSource. Raw scan results feed an
 * address-to-name cache. Each scanned BleDevice that passes the id, MAC and signal checks goes to
 * onDeviceScanned. Scan start, rejection and completion decide whether the current round
 * continues, is rescheduled or fails; completion restarts scanning at once when the source is
 * active and schedules a round otherwise, unless a disconnect is under way.
 */
package com.melsatra.insta360micsdk.internal;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public final class BleScanListener extends com.clj.fastble.callback.BleScanCallback {

    public final BindingSource connectionManager;

    public BleScanListener(BindingSource connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
    public final void onRawScanResult(int callbackType, ScanResult result) {
        BluetoothDevice device;
        String address;
        ScanRecord scanRecord;
        String deviceName;
        // A missing link anywhere from result to advertised name drops the result, so only devices
        // whose scan record carries a name are remembered.
        if (result == null || (device = result.getDevice()) == null || (address = device.getAddress()) == null || (scanRecord = result.getScanRecord()) == null || (deviceName = scanRecord.getDeviceName()) == null) {
            return;
        }
        BindingSource bleConnectionManager = this.connectionManager;
        bleConnectionManager.rememberName(address, deviceName);
    }

    @Override
    public final void onScanFinished(List scanResultList) {
        GlobalLogger.INSTANCE.d("connection", "[ble] 一轮扫描完成, 当前 " + this.connectionManager.getScanDevicesState().getValue().getDevices().size() + " 个设备, active=" + this.connectionManager.getActive());
        // While the source is disconnecting no further round is started, so scanning ends with the
        // current round.
        if (this.connectionManager.isDisconnecting()) {
            return;
        }
        if (this.connectionManager.getActive()) {
            this.connectionManager.startScan();
        } else {
            this.connectionManager.scheduleScanRound(false);
        }
    }

    @Override
    public final void onScanReject() {
        // A rejected scan is counted as a failed round with a fixed reason text instead of being
        // retried here.
        this.connectionManager.failScanRound("本轮 5 秒无广播");
    }

    @Override
    public final void onScanStarted(int errorCode) {
        GlobalLogger.INSTANCE.d("connection", ("[ble] onScanStarted, errorCode=" + errorCode));
        BindingSource bleConnectionManager = this.connectionManager;
        // -4 means the Bluetooth permission is missing
        if (errorCode == -4) {
            GlobalLogger.INSTANCE.w("connection", "[ble] 起扫失败：缺少蓝牙权限（errorCode=" + errorCode + "），停止扫描");
            this.connectionManager.stopScan();
            return;
        }
        // Only code 0 counts as a successful start and schedules the round with the current active
        // flag; any other code fails the round.
        if (errorCode == 0) {
            bleConnectionManager.scheduleScanRound(bleConnectionManager.getActive());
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
        // Both fields are read only after result.parse() has run while n is false.
        if (!result.parsed) {
            result.parse();
        }
        String deviceBleId = result.deviceId;
        if (!result.parsed) {
            result.parse();
        }
        String macAddress = result.mac;
        int rssi = result.rssi;
        // Entries without an id or MAC, or weaker than -100, are ignored; for example RSSI -101 is
        // dropped while -100 passes.
        if (deviceBleId == null || deviceBleId.length() == 0 || macAddress == null || macAddress.length() == 0 || rssi < -100) {
            return;
        }
        com.clj.fastble.data.BleAdvertisement record = result.record;
        // Without an advertisement record the kind code passed on is -1.
        int recordCode = record != null ? record.kindCode : -1;
        // A valid sighting sets the reconnecting flag and clears the retry count before the device
        // is reported.
        this.connectionManager.setReconnecting(true);
        this.connectionManager.setRetryCount(0);
        BindingSource bleConnectionManager = this.connectionManager;
        bleConnectionManager.onDeviceScanned(deviceBleId, result, recordCode, macAddress, rssi);
    }
}

/*
 * Stand-in for FastBLE's BleScanCallback: scan start (0 = started, negative = failed), each device
 * found, the raw platform results, and the end of a round.
 */
package com.clj.fastble.callback;

import android.bluetooth.le.ScanResult;
import com.clj.fastble.data.BleDevice;
import java.util.List;

public abstract class BleScanCallback {
    public abstract void onScanStarted(int errorCode);

    public void onLeScan(BleDevice device) {
    }

    public abstract void onScanning(BleDevice device);

    public abstract void onScanFinished(List scanResultList);

    public void onRawScanResult(int callbackType, ScanResult result) {
    }

    public void onScanUpdate(List scanResults) {
    }

    /** No advertisement arrived for a while after the scan started. */
    public void onScanReject() {
    }
}

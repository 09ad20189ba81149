/*
 * Stops a Bluetooth LE scan and reports what it found. stopLeScan cancels any pending run of
 * itself, stops the system scanner with the presenter as callback, and resets the state to idle.
 * It then copies the presenter's found devices, releases the presenter and posts onScanFinished to
 * its listener.
 */
package ble.scan;

import android.bluetooth.le.BluetoothLeScanner;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleScanState;

import java.util.ArrayList;
import java.util.List;

public final class BleScanController {
   public BleScanState scanState;
   public final Handler handler;
   public final Runnable stopScanTask;
   public BleScanPresenter presenter;

   public BleScanController() {
      this.scanState = BleScanState.STATE_IDLE;
      this.handler = new Handler(Looper.getMainLooper());
      // This is one stored instance, so removeCallbacks here and in BleScanPresenter.onScanFailed
      // can find and cancel a delayed stop.
      this.stopScanTask = this::stopLeScan;
      this.presenter = null;
   }

   public final synchronized void stopLeScan() {
      Log.d("FastBle", "stopLeScan");
      this.handler.removeCallbacks(this.stopScanTask);

      // A failing stopScan is only logged, so the state reset and the report below still happen.
      try {
         if (BleManager.instance.bluetoothAdapter != null) {
            BluetoothLeScanner scanner = BleManager.instance.bluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
               scanner.stopScan(this.presenter);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         Log.e("FastBle", e.getMessage(), e);
      }

      this.scanState = BleScanState.STATE_IDLE;
      BleScanPresenter presenter = this.presenter;
      if (presenter != null) {
         List devices = new ArrayList(presenter.foundDevices);
         presenter.release();
         // This is posted after release, because release drops every pending message and callback
         // on mainHandler and would discard it.
         presenter.mainHandler.post(() -> {
            if (presenter.listener != null) {
               presenter.listener.onScanFinished(devices);
            }
         });
      }

   }
}

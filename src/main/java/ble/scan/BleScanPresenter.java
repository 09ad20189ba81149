/*
 * A system ScanCallback that turns raw scan results into BleDevice objects and feeds them through
 * two handlers. onScanResult builds a BleDevice and sends it as message 0 to workHandler.
 * addDevice removes repeats: a device's first sighting is posted to the listener as a
 * ScanEventTask, and later sightings go to pendingDevices for a delayed message 111.
 * onScanFinished handles the start result: on 0 it arms message 112 and an optional timed stop,
 * otherwise it releases. Either way it then posts a ScanStartTask. foundDevices and pendingDevices
 * are cleared under this object's lock, and release also stops any further results from being
 * handled.
 */
package ble.scan;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import com.clj.fastble.data.BleDevice;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleScanState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BleScanPresenter extends ScanCallback {
   public HandlerThread scanThread;
   public BleScanCallback listener;
   public ArrayList foundDevices = new ArrayList();
   public ArrayList pendingDevices = new ArrayList();
   public boolean scanning;
   public final WeakReference managerRef;
   public ScanHandler workHandler;
   public long scanTimeoutMs;
   public ScanResultDispatchHandler mainHandler;

   public BleScanPresenter(BleScanController controller) {
      this.mainHandler = new ScanResultDispatchHandler(this, Looper.getMainLooper());
      this.managerRef = new WeakReference(controller);
   }

   public final void addDevice(BleDevice device) {
      AtomicBoolean result = new AtomicBoolean(false);
      // The loop walks a copy, so devices added to foundDevices while it runs cannot break the
      // iteration.
      Iterator iterator = (new ArrayList(this.foundDevices)).iterator();

      while(iterator.hasNext()) {
         BleDevice bleDevice = (BleDevice)iterator.next();
         // Matching is by BluetoothDevice.equals, so the same device seen again with a new RSSI or
         // record counts as a repeat.
         if (bleDevice != null && bleDevice.device != null && bleDevice.device.equals(device.device)) {
            result.set(true);
         }
      }

      if (!result.get()) {
         this.foundDevices.add(device);
         this.mainHandler.post(new ScanEventTask(this, device, 1));
      } else {
         // Already seen: queue it and flush the queue at most once per second
         synchronized(this) {
            this.pendingDevices.add(device);
         }

         // Only one message 111 is kept pending. For example, repeats at 0.2 s and 0.7 s both land
         // in pendingDevices and are handled by the single message due at 1.0 s.
         if (!this.mainHandler.hasMessages(111)) {
            this.mainHandler.sendEmptyMessageDelayed(111, 1000L);
         }
      }

   }

   /**
    * result is a start status where 0 means success. onScanFailed passes the system error code
    * here, so any non-zero code takes the release path.
    */
   public final void onScanFinished(int result) {
      android.os.Handler handler = this.mainHandler;
      this.foundDevices.clear();
      boolean success = result == 0;
      if (!success) {
         this.release();
      } else {
         android.os.Message msg = android.os.Message.obtain();
         msg.what = 112;
         // onScanResult removes message 112, so it only reaches the handler if no result arrives
         // within 5 seconds of the start.
         handler.sendMessageDelayed(msg, 5000L);
         android.os.Handler work = this.workHandler;
         if (work != null) {
            long delay = this.scanTimeoutMs;
            // A timeout of 0 or less means the scan is never stopped automatically.
            if (delay > 0L) {
               work.postDelayed(() -> BleScanner.manager.stopLeScan(), delay);
            }
         }
      }

      // The success flag becomes the task's third argument, which makes the task send message 8 to
      // workHandler.
      handler.post(new ScanStartTask(this, result, success));
   }

   public final void release() {
      Log.d("FastBle", "BleScanPresenter release");
      this.scanning = false;
      // Both handlers are emptied here, so queued device flushes, message 112 and the timed stop
      // are all cancelled.
      this.mainHandler.removeCallbacksAndMessages((Object)null);
      this.workHandler.removeCallbacksAndMessages((Object)null);

      try {
         if (this.scanThread != null) {
            this.scanThread.quit();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.scanThread = null;
      synchronized(this) {
         this.foundDevices.clear();
         this.pendingDevices.clear();
      }
   }

   @Override
   public final void onScanFailed(int errorCode) {
      super.onScanFailed(errorCode);
      String tag = "ScanCallback->onScanFailed, errorCode = " + errorCode;
      if (tag != null) {
         Log.w("FastBle", tag);
      }

      // The controller is held weakly and may be gone. If it is still there, its delayed stop is
      // cancelled and it is marked idle before the failure is reported.
      BleScanController controller = (BleScanController)this.managerRef.get();
      if (controller != null) {
         controller.handler.removeCallbacks(controller.stopScanTask);
         controller.scanState = BleScanState.STATE_IDLE;
      }

      this.onScanFinished(errorCode);
   }

   @Override
   public final void onScanResult(int callbackType, ScanResult result) {
      super.onScanResult(callbackType, result);
      // Any result, even one dropped below, cancels the 5-second message 112.
      this.mainHandler.removeMessages(112);
      BleScanCallback listener = this.listener;
      if (listener != null) {
         listener.onRawScanResult(callbackType, result);
      }

      // The raw result has already gone to the listener. After release sets scanning to false,
      // results stop here.
      if (result != null && result.getDevice() != null && this.scanning) {
         ScanRecord record = result.getScanRecord();
         String deviceName = null;
         byte[] scanData = null;
         android.util.SparseArray manufacturerData = null;
         List<ParcelUuid> serviceUuids = null;
         if (record != null) {
            deviceName = record.getDeviceName();
            scanData = record.getBytes();
            manufacturerData = record.getManufacturerSpecificData();
            serviceUuids = record.getServiceUuids();
         }

         BleDevice bleDevice = new BleDevice(result.getDevice(), deviceName, result.getRssi(), scanData, System.currentTimeMillis(), manufacturerData, serviceUuids, false);
         android.os.Message msg = android.os.Message.obtain();
         msg.what = 0;
         msg.obj = bleDevice;
         // Decoding and repeat checks are handed to the work thread as message 0, keeping this
         // callback short.
         this.workHandler.sendMessage(msg);
      }

   }
}

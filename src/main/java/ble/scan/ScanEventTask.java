/*
 * A main-thread Runnable that delivers one device to the presenter's listener. Kind 0 calls
 * onLeScan and any other kind calls onScanning; addDevice posts kind 1. The listener is read when
 * the task runs, so a null listener at that moment means the device is skipped.
 */
package ble.scan;

import com.clj.fastble.data.BleDevice;

import com.clj.fastble.callback.BleScanCallback;

public final class ScanEventTask implements Runnable {
   public final int kind;
   public final BleScanPresenter presenter;
   public final BleDevice device;

   public ScanEventTask(BleScanPresenter presenter, BleDevice device, int kind) {
      this.kind = kind;
      this.presenter = presenter;
      this.device = device;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         BleScanCallback listener = this.presenter.listener;
         if (listener != null) {
            listener.onLeScan(this.device);
         }
         break;
      default:
         listener = this.presenter.listener;
         if (listener != null) {
            listener.onScanning(this.device);
         }
      }

   }
}

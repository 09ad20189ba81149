package ble.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.clj.fastble.callback.BleScanCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Main-thread handler of a scan: message 111 hands the batched repeat results to the listener,
 * message 112 (no result within five seconds of the start) tells it the round saw nothing.
 */
public final class ScanResultDispatchHandler extends Handler {
   private final BleScanPresenter presenter;

   public ScanResultDispatchHandler(BleScanPresenter presenter, Looper looper) {
      super(looper);
      this.presenter = presenter;
   }

   @Override
   public void handleMessage(Message msg) {
      BleScanCallback listener = this.presenter.listener;
      if (listener == null) {
         return;
      }
      if (msg.what == 111) {
         List devices;
         synchronized (this.presenter) {
            devices = new ArrayList(this.presenter.pendingDevices);
            this.presenter.pendingDevices.clear();
         }
         listener.onScanUpdate(devices);
      } else if (msg.what == 112) {
         listener.onScanReject();
      }
   }
}

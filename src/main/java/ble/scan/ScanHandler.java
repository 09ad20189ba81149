package ble.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.clj.fastble.data.BleDevice;

/**
 * Work-thread handler of a scan: message 0 carries a scanned BleDevice, which is added to the
 * presenter's results (new devices are reported, repeats are batched).
 */
public final class ScanHandler extends Handler {
   private final BleScanPresenter presenter;

   public ScanHandler(Looper looper, BleScanPresenter presenter) {
      super(looper);
      this.presenter = presenter;
   }

   @Override
   public void handleMessage(Message msg) {
      if (msg.what == 0 && msg.obj instanceof BleDevice && this.presenter.scanning) {
         this.presenter.addDevice((BleDevice) msg.obj);
      }
   }
}

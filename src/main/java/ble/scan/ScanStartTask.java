/*
 * A Runnable posted by onScanFinished that reports the start result to the listener as
 * onScanStarted(scanType). A scanType of 2 also posts a stop on the shared controller. When the
 * flag is set, which happens on result 0, it sends message 8 to workHandler.
 */
package ble.scan;

import com.clj.fastble.callback.BleScanCallback;

public final class ScanStartTask implements Runnable {
    public final BleScanPresenter presenter;
    public final int scanType;
    public final boolean sendStopMessage;

    public ScanStartTask(BleScanPresenter presenter, int scanType, boolean sendStopMessage) {
        this.presenter = presenter;
        this.scanType = scanType;
        this.sendStopMessage = sendStopMessage;
    }

    @Override
    public final void run() {
        BleScanPresenter ble = this.presenter;
        if (this.scanType == 2) {
            // The stop is posted rather than called, so it runs after this task and after the
            // listener has received onScanStarted.
            ble.mainHandler.post(() -> BleScanner.manager.stopLeScan());
        }
        BleScanCallback listener = ble.listener;
        if (listener != null) {
            listener.onScanStarted(this.scanType);
        }

        if (this.sendStopMessage) {
            android.os.Message message = android.os.Message.obtain();
            message.what = 8;
            ble.workHandler.sendMessage(message);
        }
    }
}

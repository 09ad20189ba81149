/*
 * Reports code 4 if nothing has been reported since InitTask cleared the owner's ready flag, after
 * first setting DeviceState.timeoutMillis to 10. It uses the same lock and flag check as
 * ResultCallbackWrapper, so only one of the two reports.
 */
package com.tencent.qimei.identity;

import com.tencent.qimei.device.DeviceState;
import com.tencent.qimei.device.ResultCallback;

public class TimeoutTask implements Runnable {
    public final ResultCallback callback;
    public final DeviceInfoCache owner;

    public TimeoutTask(DeviceInfoCache deviceInfoCache, ResultCallback resultCallback) {
        this.owner = deviceInfoCache;
        this.callback = resultCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        synchronized (this.owner.lock) {
            if (!this.owner.ready) {
                DeviceState deviceState;
                synchronized (DeviceState.class) {
                    deviceState = DeviceState.instance;
                }
                deviceState.timeoutMillis = 10L;
                this.callback.onResult(4);
                DeviceInfoCache.setReady(this.owner, true);
            }
        }
    }
}

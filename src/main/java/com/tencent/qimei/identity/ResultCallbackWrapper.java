/*
 * Forwards only the first result code after each reset of the owner's ready flag. Under the
 * owner's lock it reports only while ready is false, then sets ready, so later results and a
 * TimeoutTask firing afterwards are dropped. A null callback drops everything.
 */
package com.tencent.qimei.identity;

import com.tencent.qimei.device.ResultCallback;

public class ResultCallbackWrapper implements ResultCallback {
    public final ResultCallback callback;
    public final DeviceInfoCache owner;

    public ResultCallbackWrapper(DeviceInfoCache deviceInfoCache, ResultCallback resultCallback) {
        this.owner = deviceInfoCache;
        this.callback = resultCallback;
    }

    @Override
    public void onResult(int i) {
        if (this.callback == null) {
            return;
        }
        synchronized (this.owner.lock) {
            if (!this.owner.ready) {
                this.callback.onResult(i);
                DeviceInfoCache.setReady(this.owner, true);
            }
        }
    }
}

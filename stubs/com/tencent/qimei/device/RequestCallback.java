// Stand-in for the Qimei SDK's OAID request callback (com.tencent.qimei.device, not in the tree):
// keeps a delivered OAID in the device state (and a live one in the OAID store) and reports 0, or 1
// when no OAID came, to the init's result callback.
package com.tencent.qimei.device;

import android.os.SystemClock;
import android.text.TextUtils;
import com.tencent.qimei.prefs.PrefsHolder;

public final class RequestCallback {
    private final DeviceState state;
    private final ResultCallback callback;

    public RequestCallback(DeviceState state, ResultCallback callback) {
        this.state = state;
        this.callback = callback;
    }

    public void onOaid(boolean limited, String vaid, String oaid, boolean cached) {
        boolean got = !TextUtils.isEmpty(oaid);
        if (got) {
            state.serialNumber = oaid;
            state.vaid = vaid == null ? "" : vaid;
            state.limited = limited;
            if (!cached) {
                PrefsHolder.Holder.instance.store(oaid);
            }
        }
        state.fetchMillis = SystemClock.elapsedRealtime() - state.startTime;
        if (callback != null) {
            callback.onResult(got ? 0 : 1);
        }
    }
}

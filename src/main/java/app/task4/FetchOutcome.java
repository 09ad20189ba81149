package app.task4;

import android.text.TextUtils;

import com.tencent.qimei.device.RequestCallback;
import com.tencent.qimei.provider.IdProvider;
import com.tencent.qimei.provider.OaidCallback;

/**
 * One OAID fetch of InitTask: the vendor provider chosen for the device, the context it runs
 * with, and the callback its result goes to. A live (not stored) result ends the fetch: the
 * provider is unbound and released.
 */
public class FetchOutcome implements OaidCallback {
    public Object provider;
    public RequestCallback callback;
    public Object context;
    public boolean succeeded;

    @Override
    public void callbackOaid(boolean limited, String vaid, String oaid, boolean cached) {
        if (!cached) {
            succeeded = !TextUtils.isEmpty(oaid);
            if (provider instanceof IdProvider) {
                try {
                    ((IdProvider) provider).unbind();
                    ((IdProvider) provider).release();
                } catch (Throwable ignored) {
                }
            }
        }
        if (callback != null) {
            callback.onOaid(limited, vaid, oaid, cached);
        }
    }
}

// Stand-in for the Qimei SDK's Honor OAID provider (com.tencent.qimei.oaid, not in the tree): binds
// the Honor id service (action and package "com.hihonor.id.HnOaIdService" / "com.hihonor.id"),
// asks it through the tree's OaidProxy and reports the Bundle's "oaid" (code 0) through the callback.
package com.tencent.qimei.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import com.tencent.qimei.provider.IdProvider;
import com.tencent.qimei.provider.OaidCallback;

public class VendorProviderD implements IdProvider {
    private Context context;
    private OaidCallback callback;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            new OaidProxy(service).requestOaid(new OaidServiceCallback.Stub() {
                @Override
                public void onResult(int code, Bundle data) {
                    String oaid = code == 0 && data != null ? data.getString("oaid", "") : "";
                    report(oaid);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void init(Context context, OaidCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void getOaid() {
        Intent intent = new Intent("com.hihonor.id.HnOaIdService").setPackage("com.hihonor.id");
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            report("");
        }
    }

    private void report(String oaid) {
        OaidCallback cb = callback;
        if (cb != null) {
            cb.callbackOaid(false, "", oaid, false);
        }
    }

    @Override
    public void unbind() {
        if (bound) {
            bound = false;
            context.unbindService(connection);
        }
    }

    @Override
    public void release() {
        callback = null;
    }
}

// Stand-in for the Qimei SDK's DID-service connection (com.tencent.qimei.did, not in the tree): on
// connect, the DID service (through DidAidlService.Stub.Proxy2) goes to the listener; a failed bind
// is reported to the listener's callback as "no ids".
package com.tencent.qimei.did;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import com.tencent.qimei.provider.OaidCallback;

public final class HsdidConnector {
    public final Context context;
    public volatile boolean bound;
    public DidListener listener;
    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (listener != null && binder != null) {
                listener.handleDidService(new DidAidlService.Stub.Proxy2(binder));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };

    public HsdidConnector(Context context) {
        this.context = context;
    }

    public void notifyBindResult(boolean ok) {
        bound = ok;
        if (!ok && listener instanceof HsdidOaidProvider) {
            OaidCallback callback = ((HsdidOaidProvider) listener).callback;
            if (callback != null) {
                callback.callbackOaid(false, null, null, false);
            }
        }
    }
}

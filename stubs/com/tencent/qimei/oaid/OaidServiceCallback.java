// Stand-in for the Honor OAID service's callback binder (com.tencent.qimei.oaid, not in the tree):
// the service answers a request with transaction 2, a result code and a Bundle of ids.
package com.tencent.qimei.oaid;

import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidServiceCallback extends IInterface {
    void onResult(int code, Bundle data);

    abstract class Stub extends Binder implements OaidServiceCallback {
        public static final String DESCRIPTOR = "com.hihonor.cloudservice.oaid.IOAIDCallBack";

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 2) {
                data.enforceInterface(DESCRIPTOR);
                int result = data.readInt();
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                onResult(result, bundle);
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}

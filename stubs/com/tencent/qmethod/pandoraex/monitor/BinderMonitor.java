// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// parcels sent to other apps' binder services.
package com.tencent.qmethod.pandoraex.monitor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderMonitor {
    /** Request parcels recycled after a finished call. */
    public static final java.util.Set<Parcel> recycleState = new java.util.HashSet<>();

    protected BinderMonitor() {
    }

    public static void writeInterfaceToken(String descriptor, Parcel parcel) {
        parcel.writeInterfaceToken(descriptor);
    }

    public static boolean transact(IBinder binder, int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        return binder.transact(code, data, reply, flags);
    }

    public static void recycle(Parcel parcel) {
        parcel.recycle();
    }
}

/*
 * A client-side binder proxy that sends one Bundle to the remote object in a single transaction
 * with code 1. sendBundle passes the descriptor string to u_2.e, writes the int 1 and then the
 * bundle, transacts through u_2.a, and reads the reply status.
 */
package app.galralia;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.util.ParcelHelper;

import com.tencent.qmethod.pandoraex.monitor.u_2;

public final class McsSdkServiceProxy implements McsSdkService {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public void sendBundle(Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            u_2.e("com.mcs.aidl.IMcsSdkService", data);
            // In the AIDL parcel layout, the 1 written before the bundle marks a non-null
            // parcelable.
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
            boolean transacted = u_2.a(remote, 1, data, reply, 0);
            if (!transacted) {
                int flag = McsSdkServiceStub.flag;
            }
            // readException throws if the remote side wrote an exception into the reply.
            reply.readException();
        } catch (Throwable e) {
            u_2.d(reply);
            u_2.d(data);
            throw e;
        }
        reply.recycle();
        ParcelHelper.finishParcels(u_2.a, reply, data, data);
    }
}

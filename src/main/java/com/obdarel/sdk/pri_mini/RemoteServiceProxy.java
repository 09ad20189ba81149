/*
 * Client-side Binder proxy for IRemoteService. Each call obtains request and reply parcels, hands
 * the descriptor and request to u_2.e, writes 2000, calls u_2.a with the binder, a call number,
 * both parcels and 0, then reads the reply after readException. On any throwable both parcels go
 * to u_2.d and the throwable is rethrown; on success the reply is recycled and the parcels go to
 * Tools.ParcelUtils.release.
 */
package com.obdarel.sdk.pri_mini;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qmethod.pandoraex.monitor.u_2;

public final class RemoteServiceProxy
        implements IRemoteService {
    public final IBinder remote;

    public RemoteServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final White queryInfo() throws RemoteException {
        White result = null;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            u_2.e(DescriptorHolder.descriptor, _data);
            _data.writeInt(2000);
            u_2.a(remote, 2, _data, _reply, 0);
            // readException throws if the reply carries an exception written by the remote side,
            // so the int below is read only on a normal reply.
            _reply.readException();
            // A zero int means no White follows, and null is returned.
            if (_reply.readInt() != 0) {
                result = new White(_reply);
            }
        } catch (Throwable t) {
            u_2.d(_reply);
            u_2.d(_data);
            throw t;
        }
        _reply.recycle();
        Tools.ParcelUtils.release(u_2.a, _reply, _data, _data);
        return result;
    }

    public final boolean queryFlag() throws RemoteException {
        boolean result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            u_2.e(DescriptorHolder.descriptor, _data);
            _data.writeInt(2000);
            u_2.a(remote, 3, _data, _reply, 0);
            _reply.readException();
            result = _reply.readInt() != 0;
        } catch (Throwable t) {
            u_2.d(_reply);
            u_2.d(_data);
            throw t;
        }
        _reply.recycle();
        Tools.ParcelUtils.release(u_2.a, _reply, _data, _data);
        return result;
    }

    public final void ping() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            u_2.e(DescriptorHolder.descriptor, _data);
            _data.writeInt(2000);
            u_2.a(remote, 7, _data, _reply, 0);
            _reply.readException();
            _reply.readInt();
        } catch (Throwable t) {
            u_2.d(_reply);
            u_2.d(_data);
            throw t;
        }
        _reply.recycle();
        Tools.ParcelUtils.release(u_2.a, _reply, _data, _data);
    }
}

// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk.IdentifierInterface, not in the
// tree): the vendor identifier service's binder interface. getIdentifier sends transaction 1 with
// the package, signature SHA-1, provider and version and reads back the id string.
package com.zalvetia.sdk;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class IdentifierInterface {
    private final IBinder binder;
    private final String descriptor;

    private IdentifierInterface(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    public static IdentifierInterface asInterface(IBinder binder, String descriptor) {
        return binder == null ? null : new IdentifierInterface(binder, descriptor);
    }

    public String getIdentifier(String packageName, String signatureSha1, String provider, int version)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            data.writeString(packageName);
            data.writeString(signatureSha1);
            data.writeString(provider);
            data.writeInt(version);
            binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// the binder and settings wrapper under its R8 name. Parcels handed to e() are tracked in a until
// d() recycles them, so a caller can release what is still held.
package com.tencent.qmethod.pandoraex.monitor;

import android.content.ContentResolver;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class u_2 {
    public static final HashSet<Parcel> a = new HashSet<>();

    private u_2() {
    }

    public static boolean a(IBinder binder, int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return binder.transact(code, data, reply, flags);
    }

    public static String b(ContentResolver resolver, String name) {
        String value = Settings.Global.getString(resolver, name);
        return value != null ? value : Settings.Secure.getString(resolver, name);
    }

    public static void d(Parcel parcel) {
        synchronized (a) {
            if (!a.remove(parcel) && parcel == null) {
                return;
            }
        }
        parcel.recycle();
    }

    public static void e(String descriptor, Parcel parcel) {
        synchronized (a) {
            a.add(parcel);
        }
        parcel.writeInterfaceToken(descriptor);
    }
}

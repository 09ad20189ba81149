/*
 * Provider whose extractId sends the app's package name, a SHA-1 digest of its first signing
 * certificate and a decoded key string to the bound service as transaction 1, and returns the
 * string in the reply.
 */
package com.obdarel.sdk.pri_mini;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Parcel;

import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;
import com.tencent.qmethod.pandoraex.monitor.u_2;

import ipc.ParcelRecycler;

import java.security.MessageDigest;

public final class SignatureIdProvider extends BoundServiceIdProvider {
    public static final String interfaceToken = CodecUtil.decode(CodecUtil.TOKEN_KEY);

    @Override public String extractId(IBinder binder) {
        Context context;
        // The application context is read under the holder's class lock; a null context throws
        // below and the worker reports -102.
        synchronized (AppContextHolder.class) {
            context = AppContextHolder.appContext;
        }
        String packageName = context.getPackageName();
        PackageInfo packageInfo = null;
        try {
            // Flag 64 is GET_SIGNATURES; if the lookup fails, the digest stays null and null is
            // written in its place.
            packageInfo = InstalledAppListMonitor.getPackageInfo(
                context.getPackageManager(), packageName, 64);
        } catch (Throwable ignored) {
        }
        String signatureDigest = null;
        if (packageInfo != null && packageInfo.signatures != null
            && packageInfo.signatures.length > 0) {
            byte[] signatureBytes = packageInfo.signatures[0].toByteArray();
            try {
                MessageDigest digester = MessageDigest.getInstance("SHA1");
                if (digester != null) {
                    byte[] digestBytes = digester.digest(signatureBytes);
                    StringBuilder hexSb = new StringBuilder();
                    for (byte digestByte : digestBytes) {
                        // OR-ing in 256 forces three hex digits so substring keeps two lowercase
                        // ones: byte 0x0A gives 0x10A, then "10a", then "0a".
                        hexSb.append(Integer.toHexString(digestByte & 255 | 256)
                            .substring(1, 3));
                    }
                    signatureDigest = hexSb.toString();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        String dataKey = CodecUtil.decode(CodecUtil.EXTRA_KEY);
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result;
        try {
            u_2.e(interfaceToken, request);
            request.writeString(packageName);
            request.writeString(signatureDigest);
            request.writeString(dataKey);
            u_2.a(binder, 1, request, reply, 0);
            // Rethrows any exception the service wrote into the reply before the string is read.
            reply.readException();
            result = reply.readString();
        } catch (Throwable t) {
            u_2.d(reply);
            u_2.d(request);
            throw t;
        }
        reply.recycle();
        ParcelRecycler.release(u_2.a, reply, request, request);
        return result;
    }
}

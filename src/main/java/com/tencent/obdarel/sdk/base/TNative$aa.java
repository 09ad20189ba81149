/*
 * Declares the Java side of native code: static native entry points that take and return
 * SparseArray bundles, byte arrays, strings and maps, plus a ServiceConnection whose connect
 * callback is native. All the work happens in native code, so on the Java side each method's
 * contract is only its signature, and renaming or reordering parameters breaks the binding to the
 * native library.
 */
package com.tencent.obdarel.sdk.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.SparseArray;

import java.lang.reflect.InvocationHandler;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class TNative$aa {
    /**
     * Every method returning a SparseArray also takes one as its first argument, and native code
     * decides how the two relate.
     */
    public static native SparseArray<Object> a209312_DBCED5407B6C91FB(SparseArray<Object> sparseArray, Context context, Map<String, String> map, Map<Integer, String> map2, int i);

    public static native SparseArray<Object> b209312_DBCED5407B6C91FB(SparseArray<Object> sparseArray, byte[] bArr, Map<String, String> map, int i);

    public static native SparseArray<Object> c209312_DBCED5407B6C91FB(SparseArray<Object> sparseArray, Context context);

    public static native SparseArray<Object> d209312_DBCED5407B6C91FB(SparseArray<Object> sparseArray, Context context, int i);

    public static native SparseArray<Object> e209312_DBCED5407B6C91FB(SparseArray<Object> sparseArray, Context context, Map<String, String> map, int i);

    public static native SparseArray<Object> f209312_DBCED5407B6C91FB(SparseArray<Object> sparseArray, byte[] bArr, int i);

    public static native SparseArray<Object> g209312_DBCED5407B6C91FB(SparseArray<Object> sparseArray, Context context, Map<String, String> map, int i);

    public static native SparseArray<Object> h209312_DBCED5407B6C91FB(SparseArray<Object> sparseArray, Context context, Map<String, String> map, int i);

    public static native SparseArray<Object> i209312_DBCED5407B6C91FB(SparseArray<Object> sparseArray, Context context, Map<String, String> map, Object obj, Object obj2, Object obj3);

    /**
     * Takes no arguments and returns a String produced in native code.
     */
    public static native String j209312_DBCED5407B6C91FB();

    /**
     * Maps one byte array to another entirely in native code.
     */
    public static native byte[] k209312_DBCED5407B6C91FB(byte[] bArr);

    /**
     * The only void entry point. It receives an InvocationHandler, an AtomicReference and a
     * ClassLoader, so any result must come back through the reference or the handler.
     */
    public static native void l209312_DBCED5407B6C91FB(InvocationHandler invocationHandler, AtomicReference<Object> atomicReference, ClassLoader classLoader);

    public static native SparseArray<Object> m209312_DBCED5407B6C91FB(SparseArray<Object> sparseArray, Context context, Map<String, String> map);

    public static native SparseArray<Object> n209312_DBCED5407B6C91FB(SparseArray<Object> sparseArray, byte[] bArr, int i, String str, long j);

    public static native SparseArray<Object> o209312_DBCED5407B6C91FB(SparseArray<Object> sparseArray, String str, String str2, byte[] bArr, Map<String, String> map, String str3, byte[] bArr2, byte[] bArr3, byte[] bArr4, String str4);

    public static native SparseArray<Object> p209312_DBCED5407B6C91FB(SparseArray<Object> sparseArray, byte[] bArr, byte[] bArr2, byte[] bArr3, byte[] bArr4);

    /**
     * Returns a long computed from a String. q2 is the one method here that takes a long, together
     * with a byte array and a string.
     */
    public static native long q1209312_DBCED5407B6C91FB(String str);

    public static native byte[] q2209312_DBCED5407B6C91FB(long j, byte[] bArr, String str);

    /**
     * q3 and q4 share the same signature, two byte arrays in and one out.
     */
    public static native byte[] q3209312_DBCED5407B6C91FB(byte[] bArr, byte[] bArr2);

    public static native byte[] q4209312_DBCED5407B6C91FB(byte[] bArr, byte[] bArr2);

    /**
     * Only onServiceConnected is native. The class has no fields, so a disconnect leaves no
     * Java-side state to clear.
     */
    public static class NativeServiceConnection implements ServiceConnection {
        @Override
        public native void onServiceConnected(ComponentName componentName, IBinder iBinder);

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }
}

/*
 * Declares Java entry points whose bodies are native, plus a ServiceConnection whose connect
 * callback is also native. The class loads no library itself, so the library that implements these
 * must be loaded before the first call, or Java throws UnsatisfiedLinkError. Most methods take a
 * SparseArray<Object> first and return a SparseArray<Object>; the rest return a String, a byte
 * array, a long or nothing.
 */
package com.obdarel.sdk.pri_mini;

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
     * The SparseArray-returning methods differ only in what follows that first array: a Context
     * with string maps and an int mode, raw bytes, or several byte arrays and strings.
     */
    public static native SparseArray<Object> a209309_9D9F727DF8E99A13(SparseArray<Object> result, Context context,
            Map<String, String> params, Map<Integer, String> extras, int mode);

    public static native SparseArray<Object> b209309_9D9F727DF8E99A13(SparseArray<Object> result, byte[] data,
            Map<String, String> params, int mode);

    public static native SparseArray<Object> c209309_9D9F727DF8E99A13(SparseArray<Object> result, Context context);

    public static native SparseArray<Object> d209309_9D9F727DF8E99A13(SparseArray<Object> result, Context context,
            int mode);

    public static native SparseArray<Object> e209309_9D9F727DF8E99A13(SparseArray<Object> result, Context context,
            Map<String, String> params, int mode);

    public static native SparseArray<Object> f209309_9D9F727DF8E99A13(SparseArray<Object> result, byte[] data,
            int mode);

    public static native SparseArray<Object> g209309_9D9F727DF8E99A13(SparseArray<Object> result, Context context,
            Map<String, String> params, int mode);

    public static native SparseArray<Object> h209309_9D9F727DF8E99A13(SparseArray<Object> result, Context context,
            Map<String, String> params, int mode);

    public static native SparseArray<Object> i209309_9D9F727DF8E99A13(SparseArray<Object> result, Context context,
            Map<String, String> params, Object first, Object second, Object third);

    public static native String j209309_9D9F727DF8E99A13();

    public static native byte[] k209309_9D9F727DF8E99A13(byte[] basedata);

    /**
     * Returns nothing, so its effect can show only through its arguments, such as the
     * AtomicReference holder, or through native state.
     */
    public static native void l209309_9D9F727DF8E99A13(InvocationHandler handler, AtomicReference<Object> holder,
            ClassLoader loader);

    public static native SparseArray<Object> m209309_9D9F727DF8E99A13(SparseArray<Object> result, Context context,
            Map<String, String> params);

    public static native SparseArray<Object> n209309_9D9F727DF8E99A13(SparseArray<Object> result, byte[] data,
            int mode, String name, long value);

    public static native SparseArray<Object> o209309_9D9F727DF8E99A13(SparseArray<Object> result, String name,
            String value, byte[] payload, Map<String, String> params, String label, byte[] first, byte[] second,
            byte[] third, String suffix);

    public static native SparseArray<Object> p209309_9D9F727DF8E99A13(SparseArray<Object> result, byte[] first,
            byte[] second, byte[] third, byte[] fourth);

    /**
     * q1 returns a long, and q2 takes a long named handle first, along with bytes and a name.
     */
    public static native long q1209309_9D9F727DF8E99A13(String name);

    public static native byte[] q2209309_9D9F727DF8E99A13(long handle, byte[] data, String name);

    /**
     * q3 and q4 share one shape: two byte arrays in, one out.
     */
    public static native byte[] q3209309_9D9F727DF8E99A13(byte[] data, byte[] key);

    public static native byte[] q4209309_9D9F727DF8E99A13(byte[] data, byte[] key);

    /**
     * Its disconnect callback ignores the event; only connection is handled, natively.
     */
    public static class bb_2 implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }

        @Override
        public native void onServiceConnected(ComponentName it, IBinder ibi);
    }
}

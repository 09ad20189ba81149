/*
 * Fetches an identifier from a bound service and wraps it in ResponseData. build binds to a
 * component whose action, package and class come from CodecUtil.decode, and waits up to one second
 * for BindChannel to fill binderRef. It then runs a ServiceIdQueryThread that calls the subclass's
 * extractId, stores the result in idRef and unbinds. The caller waits up to another second for
 * that thread and returns whatever idRef holds at that moment, so any failure or timeout yields an
 * empty string.
 */
package com.obdarel.sdk.pri_mini;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicReference;

public abstract class BoundServiceIdProvider implements ReportProvider {
    /**
     * Performs the actual binder transaction; it runs on the worker thread, which catches anything
     * it throws.
     */
    public abstract String extractId(IBinder binder);

    @Override public ResponseData build(Context context) {
        AtomicReference idRef = new AtomicReference();
        // Seeded with an empty string so every failure path still returns a non-null id.
        idRef.set("");
        try {
            AtomicReference binderRef = new AtomicReference();
            AtomicReference connectionRef = new AtomicReference();
            int status = bindAndAwaitBinder(context, binderRef, connectionRef);
            // Only status 0 means a binder arrived; -100 and -105 skip the query entirely.
            if (status == 0) {
                fetchIdViaService(context, binderRef, connectionRef, idRef);
            }
        } catch (Throwable t) {
        }
        return new ResponseData((String) idRef.get());
    }

    /**
     * Returns 0 on success, -100 when bindService refuses, and -105 when no binder appears within
     * the wait.
     */
    public static int bindAndAwaitBinder(Context context,
        AtomicReference binderRef, AtomicReference outConnection) {
        Object signal = new Object();
        Intent intent = new Intent(CodecUtil.decode(CodecUtil.ACTION_KEY));
        String pkg = CodecUtil.decode(CodecUtil.PACKAGE_KEY);
        String cls = CodecUtil.decode(CodecUtil.CLASS_KEY);
        intent.setComponent(new ComponentName(pkg, cls));
        ServiceConnection connection = new BindChannel(binderRef, outConnection, signal);
        // Flag 1 is BIND_AUTO_CREATE. BindChannel is given the same signal object that is waited
        // on below.
        boolean bound = context.bindService(intent, connection, 1);
        if (!bound) {
            return -100;
        }
        // The wait is skipped when the binder was already delivered by the time bindService
        // returned.
        if (binderRef.get() == null) {
            synchronized (signal) {
                try {
                    signal.wait(1000L);
                } catch (Throwable ignored) {
                }
            }
        }
        if (binderRef.get() == null) {
            return -105;
        }
        return 0;
    }

    public final void fetchIdViaService(Context context, AtomicReference binderRef,
        AtomicReference connectionRef, AtomicReference idRef) {
        Object waitLock = new Object();
        AtomicReference resultCodeRef = new AtomicReference(0);
        Thread worker = new ServiceIdQueryThread(this, binderRef, resultCodeRef, idRef,
            context, connectionRef, waitLock);
        worker.start();
        synchronized (waitLock) {
            try {
                waitLock.wait(1000L);
            } catch (Throwable ignored) {
            }
        }
        int resultCode = ((Integer) resultCodeRef.get()).intValue();
    }
}

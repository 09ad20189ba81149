/*
 * Worker that makes one extractId call on the bound binder, publishes the id and unbinds, then
 * wakes the thread waiting in fetchIdViaService. Failures become result codes rather than
 * exceptions: -102 for a failed extraction, -103 for a failed unbind.
 */
package com.obdarel.sdk.pri_mini;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicReference;

public final class ServiceIdQueryThread extends Thread {
    public final BoundServiceIdProvider owner;
    public final AtomicReference binderRef;
    public final AtomicReference resultCodeRef;
    public final AtomicReference idRef;
    public final Context context;
    public final AtomicReference connectionRef;
    public final Object lock;

    public ServiceIdQueryThread(BoundServiceIdProvider owner,
        AtomicReference binderRef, AtomicReference resultCodeRef,
        AtomicReference idRef, Context context, AtomicReference connectionRef,
        Object lock) {
        this.owner = owner;
        this.binderRef = binderRef;
        this.resultCodeRef = resultCodeRef;
        this.idRef = idRef;
        this.context = context;
        this.connectionRef = connectionRef;
        this.lock = lock;
    }

    @Override public void run() {
        String extractedId = "";
        try {
            IBinder binder = (IBinder) this.binderRef.get();
            extractedId = owner.extractId(binder);
        } catch (Throwable unused) {
            this.resultCodeRef.set(-102);
        }
        // Written even after a failure, in which case the id stays empty.
        idRef.set(extractedId);
        try {
            // Unbinding happens whether or not extraction succeeded, releasing the connection
            // opened by bindAndAwaitBinder.
            context.unbindService((ServiceConnection) connectionRef.get());
        } catch (Throwable unused) {
            resultCodeRef.set(-103);
        }
        // If this runs before the caller starts waiting, the caller waits out its full second, but
        // idRef is already set by then.
        synchronized (lock) {
            try {
                lock.notifyAll();
            } catch (Throwable unused) {
            }
        }
    }
}

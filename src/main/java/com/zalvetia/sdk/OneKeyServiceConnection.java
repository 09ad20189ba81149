/*
 * Binds to an Android service, blocks the calling thread until the connection callback delivers a
 * binder, and then wraps that binder as an IdentifierInterface using the stored service name.
 */
package com.zalvetia.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

public class OneKeyServiceConnection implements ServiceConnection {
    private IBinder binder;
    /**
     * Volatile because the disconnect callback replaces the latch while another thread may be
     * waiting in bind.
     */
    private volatile CountDownLatch connectedLatch;
    private IdentifierInterface remoteService;
    private String serviceName;

    public OneKeyServiceConnection(String serviceName, CountDownLatch connectedLatch) {
        this.serviceName = serviceName;
        this.connectedLatch = connectedLatch;
    }

    public IdentifierInterface getRemoteService() {
        return remoteService;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            this.binder = iBinder;
            // The binder is stored before the count-down, so the thread released from await in
            // bind reads it.
            connectedLatch.countDown();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        connectedLatch = new CountDownLatch(1);
        // Clearing the wrapper makes the next bind call bindService again rather than return
        // early.
        remoteService = null;
        binder = null;
    }

    public boolean bind(Context context, Intent intent) {
        if (context == null) {
            return false;
        }
        // An existing wrapper means already connected, so no second bindService is issued.
        if (remoteService != null) {
            return true;
        }
        try {
            boolean bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            // a failed bind never connects, so waiting would block forever
            if (!bound) {
                return false;
            }
            // The latch is renewed on disconnect, so this waits for the next connection's binder.
            connectedLatch.await();
            remoteService = IdentifierInterface.asInterface(binder, serviceName);
            return bound;
        } catch (Throwable th) {
            // Any failure, including an interrupted wait, is reported as false.
            return false;
        }
    }
}

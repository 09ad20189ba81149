/*
 * Reads a device identifier from a system service by binding to it, waiting for the connection
 * callback to hand over its binder through a one-slot queue, then making one binder transaction
 * and reading a string from the reply. The caller gets an empty string when binding fails, no
 * binder arrives within three seconds, or the transaction throws.
 */
package com.cmic.gen.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.tencent.qmethod.pandoraex.monitor.u_2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AsusDidProvider extends IdProvider {

    private final Context context;
    /**
     * Capacity one: carries the binder from the connection callback to the getDid call waiting on
     * it.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // If the slot is still full, this waits up to three seconds and then silently
                // drops the binder.
                binderQueue.offer(service, 3000, TimeUnit.MILLISECONDS);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public AsusDidProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getDid() {

        String id = "";
        Intent intent = new Intent();
        intent.setAction("com.asus.msa.action.ACCESS_DID");
        intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
        boolean connectResult = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (connectResult) {
            try {
                // A null result means the service did not connect within three seconds.
                IBinder binder = binderQueue.poll(3000, TimeUnit.MILLISECONDS);
                if (binder != null) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        u_2.e("com.asus.msa.SupplementaryDID.IDidAidlInterface", data);
                        // Uses transaction code 3; readException then rethrows any remote error
                        // before the string is read.
                        u_2.a(binder, 3, data, reply, 0);
                        reply.readException();
                        id = reply.readString();
                    } catch (Throwable ignored) {
                        u_2.d(data);
                        u_2.d(reply);
                        return id;
                    }
                    data.recycle();
                    u_2.a.remove(data);
                    u_2.d(reply);
                }
            } catch (Exception ignored) {
            } finally {
                // Runs on every path after a successful bind, including the early return inside
                // the inner catch.
                context.unbindService(connection);
            }
        }

        return id;
    }

}

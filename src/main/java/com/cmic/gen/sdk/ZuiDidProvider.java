/*
 * Binds to a vendor service by its class name and reads one identifier string from it. The
 * connection callback passes the binder through a one-slot queue, and getDid waits up to three
 * seconds for it. It then exchanges parcels under code 1. Once binding succeeds, every path
 * releases both parcels and unbinds before leaving. Exceptions and timeouts return the empty
 * string, and other throwables are rethrown after the same cleanup.
 */
package com.cmic.gen.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.tencent.qmethod.pandoraex.monitor.u_2;

import app.util.ParcelHelper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ZuiDidProvider extends IdProvider {

    private final Context context;
    /**
     * Capacity one: it holds a single binder handed from the main-thread callback to the thread
     * waiting in getDid.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Only an interruption is caught here; if the wait runs out, offer returns false
                // and the binder is dropped.
                binderQueue.offer(service, 3000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public ZuiDidProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getDid() {
        Intent intent = new Intent();
        intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        // If this returns false, no parcels are obtained and the final return gives the empty
        // string.
        boolean connectResult = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (connectResult) {
            // Both parcels are obtained before the wait so that every exit below can release them.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            IBinder service;
            String id = "";
            try {
                service = binderQueue.poll(3000, TimeUnit.MILLISECONDS);
                if (service != null) {
                    u_2.e("com.zui.deviceidservice.IDeviceidInterface", data);
                    u_2.a(service, 1, data, reply, 0);
                    reply.readException();
                    id = reply.readString();
                }
            } catch (Exception ignored) {
                u_2.d(reply);
                u_2.d(data);
                context.unbindService(connection);
                return "";
            } catch (Throwable throwable) {
                u_2.d(reply);
                u_2.d(data);
                context.unbindService(connection);
                throw throwable;
            }
            // A null binder means the 3000 ms poll timed out; the code cleans up and returns the
            // empty string.
            if (service == null) {
                u_2.d(reply);
                u_2.d(data);
                context.unbindService(connection);
                return "";
            }
            reply.recycle();
            ParcelHelper.releaseParcels(u_2.a, reply, data, data);
            context.unbindService(connection);
            // The result can be null if the service wrote a null string.
            return id;
        }

        return "";
    }

}

// Stand-in for the common part of the Qimei SDK's vendor OAID providers (com.tencent.qimei.provider,
// not in the tree): the vendor's id is read on the Qimei worker thread by a reader (the carrier
// SDK's vendor providers of the tree, or a vendor id service bound here) and reported through the
// callback ("" when the vendor service gave none).
package com.tencent.qimei.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import com.tencent.qimei.thread.ExecutorHolder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public class CarrierIdProvider implements IdProvider {
    private final Function<Context, String> reader;
    protected Context context;
    protected OaidCallback callback;

    public CarrierIdProvider(Function<Context, String> reader) {
        this.reader = reader;
    }

    @Override
    public void init(Context context, OaidCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void getOaid() {
        ExecutorHolder.instance.execute(() -> {
            String oaid = "";
            try {
                oaid = reader.apply(context);
            } catch (Throwable ignored) {
            }
            OaidCallback cb = callback;
            if (cb != null) {
                cb.callbackOaid(false, "", oaid == null ? "" : oaid, false);
            }
        });
    }

    @Override
    public void release() {
        callback = null;
    }

    /**
     * Binds the vendor's id service, calls transaction code on it (with the package name as its
     * argument when passPackage) and reads the string answer; "" when it cannot be bound in 3 s.
     */
    public static String readBinderString(Context context, Intent intent, String descriptor, int code, boolean passPackage) {
        LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                queue.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return "";
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            IBinder binder = queue.poll(3, TimeUnit.SECONDS);
            if (binder == null) {
                return "";
            }
            data.writeInterfaceToken(descriptor);
            if (passPackage) {
                data.writeString(context.getPackageName());
            }
            binder.transact(code, data, reply, 0);
            reply.readException();
            String id = reply.readString();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        } finally {
            data.recycle();
            reply.recycle();
            context.unbindService(connection);
        }
    }
}

/*
 * Binds an identifier service over Binder and starts a polling task for it. onServiceConnected
 * stores an OaidInterface in the shared service field and queues an OaidFetchTask on the
 * ExecutorHolder executor; isSupported reads that field, and disconnection clears it to null.
 */
package com.tencent.qimei.oaid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.tencent.qimei.executor.ExecutorHolder;
import com.tencent.qimei.executor.ExecutorTask;

import java.util.concurrent.Executor;

public class OaidConnector {
  public OaidInterface service;
  public ServiceConnection connection;

  public Context context;

  public OaidProvider callback;

  public OaidConnector(Context context, OaidProvider callback) {
    if (context == null) throw new NullPointerException("Context can not be null.");
    this.context = context;
    this.callback = callback;

    this.connection = new OaidConnection(this, callback);
  }

  public boolean isSupported() {
    try {
      if (service != null) {
        // Returns the service's isSupported flag; false when not yet connected or
        // when the call throws.
        return service.isSupported();
      }
    } catch (Exception ignore) {
    }
    return false;
  }

  public class OaidConnection implements ServiceConnection {

    public OaidProvider callback;

    public OaidConnection(OaidConnector connector, OaidProvider provider) {
      callback = provider;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      // Serializes overlapping connect callbacks; onServiceDisconnected takes no lock.
      synchronized (this) {
        OaidConnector connector = OaidConnector.this;
        OaidInterface oaidInterface;
        if (iBinder == null) {
          oaidInterface = null;
        } else {
          IInterface localInterface = iBinder.queryLocalInterface("com.bun.lib.MsaIdInterface");
          // A same-process binder yields its local OaidInterface; otherwise calls go through the
          // stub's proxy.
          oaidInterface = (localInterface == null || !(localInterface instanceof OaidInterface))
                  ? new OaidInterface.OaidInterfaceStub.OaidInterfaceProxy(iBinder) : (OaidInterface) localInterface;
        }
        connector.service = oaidInterface;

        ExecutorHolder holder = ExecutorHolder.INSTANCE;
        // The task keeps the service just stored, even if a later callback replaces the field.
        OaidFetchTask fetchTask = new OaidFetchTask(OaidConnector.this.service, callback);
        ExecutorTask task = new ExecutorTask(holder, fetchTask);
        Executor executor = holder.executor;
        // Without an executor, or if execute throws, the task is dropped and no callback follows.
        if (executor != null) {
          try {
            executor.execute(task);
          } catch (Throwable ignore) {
          }
        }
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
      // This is the outer connector's field; the inner class declares none.
      service = null;
    }
  }
}

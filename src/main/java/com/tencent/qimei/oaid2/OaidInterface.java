/*
 * Defines the calls offered by the MSA identifier service, plus a binder proxy that makes those
 * calls across processes. Each proxy method writes the interface token into a request parcel and
 * transacts with a fixed code. It then reads any remote exception and reads the reply. A
 * RemoteException turns into false or an empty string, while other throwables are rethrown after
 * the parcels are released.
 */
package com.tencent.qimei.oaid2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import helper.ParcelHelper;

import com.tencent.qmethod.pandoraex.monitor.BinderMonitor;

public interface OaidInterface extends IInterface {

  /** 是否支持oaid */
  boolean isSupported();

  /** 获取oaid */
  String getOaid();

  boolean isLimited();

  void shutDown();

  /** 获取vaid */
  String getVaid();

  /**
   * Declared abstract, it holds only the transaction base code and the proxy; no server-side
   * dispatch is defined here.
   */
  abstract class OaidInterfaceStub extends Binder implements OaidInterface {
    /**
     * Transaction codes are offsets from this base: isLimited 1, isSupported 2, getOaid 3, getVaid
     * 5, shutDown 6. The proxy and the remote service must agree on these numbers.
     */
    public static final int defaultCode = 0;

    public static class OaidInterfaceProxy implements OaidInterface {
      /**
       * The remote service's raw binder, on which every proxy call transacts.
       */
      public IBinder remote;

      public OaidInterfaceProxy(IBinder iBinder) {
        this.remote = iBinder;
      }

      @Override
      public boolean isSupported() {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        boolean z = false;
        try {
          // The token is written first, before any transaction, so the receiving side can check
          // the descriptor against its own.
          BinderMonitor.writeInterfaceToken("com.bun.lib.MsaIdInterface", obtain);
          BinderMonitor.transact(this.remote, defaultCode + 2, obtain, obtain2, 0);
          obtain2.readException();
          // The reply carries the boolean as an int, and any nonzero value means true.
          if (obtain2.readInt() != 0) {
            z = true;
          }
        } catch (RemoteException e) {
          e.printStackTrace();
        } finally {
          BinderMonitor.recycle(obtain2);
          BinderMonitor.recycle(obtain);
        }
        return z;
      }

      @Override
      public String getOaid() {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        String readString;
        try {
          BinderMonitor.writeInterfaceToken("com.bun.lib.MsaIdInterface", obtain);
          // Code 0 + 3 = 3 selects the OAID read.
          BinderMonitor.transact(this.remote, defaultCode + 3, obtain, obtain2, 0);
          obtain2.readException();
          // This may be null if the service wrote a null string; OaidFetchTask maps null to "".
          readString = obtain2.readString();
        } catch (RemoteException e) {
          e.printStackTrace();
          BinderMonitor.recycle(obtain2);
          BinderMonitor.recycle(obtain);
          return "";
        } catch (Throwable e) {
          BinderMonitor.recycle(obtain2);
          BinderMonitor.recycle(obtain);
          throw e;
        }
        // This release runs only after the reply string has been read, since both catch paths
        // return or rethrow before reaching it.
        obtain2.recycle();
        ParcelHelper.onRecycled(BinderMonitor.recycleState, obtain2, obtain, obtain);
        return readString;
      }

      @Override
      public boolean isLimited() {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        boolean z = false;
        try {
          BinderMonitor.writeInterfaceToken("com.bun.lib.MsaIdInterface", obtain);
          BinderMonitor.transact(this.remote, defaultCode + 1, obtain, obtain2, 0);
          obtain2.readException();
          if (obtain2.readInt() != 0) {
            z = true;
          }
        } catch (RemoteException e) {
          e.printStackTrace();
        } finally {
          BinderMonitor.recycle(obtain2);
          BinderMonitor.recycle(obtain);
        }
        return z;
      }

      @Override
      public IBinder asBinder() {
        // asBinder hands back the same remote binder this proxy wraps.
        return this.remote;
      }

      @Override
      public void shutDown() {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
          BinderMonitor.writeInterfaceToken("com.bun.lib.MsaIdInterface", obtain);
          BinderMonitor.transact(this.remote, defaultCode + 6, obtain, obtain2, 0);
          // shutDown expects no reply payload, so only a remote exception is checked.
          obtain2.readException();
        } catch (RemoteException e) {
          e.printStackTrace();
          BinderMonitor.recycle(obtain2);
          BinderMonitor.recycle(obtain);
          return;
        } catch (Throwable e) {
          BinderMonitor.recycle(obtain2);
          BinderMonitor.recycle(obtain);
          throw e;
        }
        obtain2.recycle();
        ParcelHelper.onRecycled(BinderMonitor.recycleState, obtain2, obtain, obtain);
      }

      @Override
      public String getVaid() {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        String readString;
        try {
          BinderMonitor.writeInterfaceToken("com.bun.lib.MsaIdInterface", obtain);
          // Code 5 selects the VAID read. A RemoteException yields "" instead.
          BinderMonitor.transact(this.remote, defaultCode + 5, obtain, obtain2, 0);
          obtain2.readException();
          readString = obtain2.readString();
        } catch (RemoteException e) {
          e.printStackTrace();
          BinderMonitor.recycle(obtain2);
          BinderMonitor.recycle(obtain);
          return "";
        } catch (Throwable e) {
          BinderMonitor.recycle(obtain2);
          BinderMonitor.recycle(obtain);
          throw e;
        }
        obtain2.recycle();
        ParcelHelper.onRecycled(BinderMonitor.recycleState, obtain2, obtain, obtain);
        return readString;
      }
    }
  }
}

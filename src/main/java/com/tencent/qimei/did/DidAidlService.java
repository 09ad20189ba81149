/*
 * Declares a binder interface with three identifier queries, plus a client-side proxy that sends
 * each query as a transaction to a remote binder. Each proxy call obtains a request and a reply
 * parcel, writes an interface descriptor into the request, transacts with a fixed code, checks the
 * reply for a remote exception and reads one value. Failures never leave the proxy: the string
 * queries fall back to an empty string and the tracking query falls back to true.
 */
package com.tencent.qimei.did;

import common.ParcelHelper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.tencent.qmethod.pandoraex.monitor.u_2;

public interface DidAidlService extends IInterface {
  String getOaid();

  boolean isTrackingEnabled();

  String getVaid();

  public static abstract class Stub extends Binder implements DidAidlService {
    public static final int VERSION = 0;
    
    /**
     * Holds the remote binder given at construction, and asBinder returns that same object.
     */
    public static class Proxy2 implements DidAidlService {
      public IBinder remote;
      
      public Proxy2(IBinder param1IBinder) {
        remote = param1IBinder;
      }
      
      @Override
      public String getOaid() {
        String str;
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          u_2.e("com.asus.msa.SupplementaryDID.IDidAidlInterface", parcel1);
          // Code 3 selects the OAID query, while isTrackingEnabled uses 1 and getVaid uses 5;
          // these must match the codes the remote service expects.
          u_2.a(this.remote, 3, parcel1, parcel2, 0);
          // readException rethrows any exception the service wrote into the reply, and the catch
          // below turns it into an empty result.
          parcel2.readException();
          str = parcel2.readString();
        } catch (Throwable throwable) {
          u_2.d(parcel2);
          u_2.d(parcel1);
          return "";
        }
        parcel2.recycle();
        ParcelHelper.release(u_2.a, parcel2, parcel1, parcel1);
        return str;
      }
      
      @Override
      public IBinder asBinder() {
        return this.remote;
      }


      @Override
      public boolean isTrackingEnabled() {
        // Starts as true, so a failed transaction reports tracking as enabled; only a reply int of
        // 0 makes it false.
        boolean bool = true;
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          u_2.e("com.asus.msa.SupplementaryDID.IDidAidlInterface", parcel1);
          u_2.a(this.remote, 1, parcel1, parcel2, 0);
          parcel2.readException();
          if (parcel2.readInt() == 0)
            bool = false; 
        } catch (Exception exception) {}
        finally {
          u_2.d(parcel2);
          u_2.d(parcel1);
        } 
        return bool;
      }
      
      @Override
      public String getVaid() {
        String str;
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          u_2.e("com.asus.msa.SupplementaryDID.IDidAidlInterface", parcel1);
          u_2.a(this.remote, 5, parcel1, parcel2, 0);
          parcel2.readException();
          str = parcel2.readString();
        } catch (Throwable throwable) {
          u_2.d(parcel2);
          u_2.d(parcel1);
          return "";
        }
        parcel2.recycle();
        ParcelHelper.release(u_2.a, parcel2, parcel1, parcel1);
        return str;
      }
    }
  }
}

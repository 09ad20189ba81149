/*
 * A client-side binder proxy that asks a remote OAID service for its OAID or VAID and passes along
 * a callback binder. Nothing but a possible remote exception is read from the reply, so the values
 * can only come back through that callback. When a call fails, the parcels are freed first.
 * Exceptions are then swallowed, and other Throwables such as Errors are rethrown.
 */
package com.tencent.qimei.oaid;

import android.os.IBinder;
import android.os.Parcel;

import com.tencent.qmethod.pandoraex.monitor.u_2;

import common.ParcelHelper;

public class OaidProxy implements OaidListener {
  public IBinder remote;
  
  public OaidProxy(IBinder paramIBinder) {
    remote = paramIBinder;
  }
  
  @Override
  public IBinder asBinder() {
    return remote;
  }
  
  @Override
  public void requestOaid(OaidServiceCallback paramIOaidListener) {
    Parcel parcel1 = Parcel.obtain();
    Parcel parcel2 = Parcel.obtain();
    try {
      u_2.e("com.hihonor.cloudservice.oaid.IOAIDService", parcel1);
      // The listener is cast to its Stub so it can be written as a binder. A null listener writes
      // a null binder. A listener that is not a Stub throws ClassCastException, which the
      // Exception catch swallows.
      parcel1.writeStrongBinder(paramIOaidListener != null ? (OaidServiceCallback.Stub) paramIOaidListener : null);
      // Code 2 requests the OAID, while requestVaid uses code 3.
      u_2.a(this.remote, 2, parcel1, parcel2, 0);
      parcel2.readException();
    } catch (Exception e) {
      u_2.d(parcel2);
      u_2.d(parcel1);
      return;
    } catch (Throwable e) {
      u_2.d(parcel2);
      u_2.d(parcel1);
      throw e;
    }
    parcel2.recycle();
    ParcelHelper.release(u_2.a, parcel2, parcel1, parcel1);
  }
  
  @Override
  public void requestVaid(OaidServiceCallback paramIOaidListener) {
    Parcel parcel1 = Parcel.obtain();
    Parcel parcel2 = Parcel.obtain();
    try {
      u_2.e("com.hihonor.cloudservice.oaid.IOAIDService", parcel1);
      parcel1.writeStrongBinder(paramIOaidListener != null ? (OaidServiceCallback.Stub) paramIOaidListener : null);
      u_2.a(this.remote, 3, parcel1, parcel2, 0);
      parcel2.readException();
    } catch (Exception e) {
      u_2.d(parcel2);
      u_2.d(parcel1);
      return;
    } catch (Throwable e) {
      u_2.d(parcel2);
      u_2.d(parcel1);
      throw e;
    }
    parcel2.recycle();
    ParcelHelper.release(u_2.a, parcel2, parcel1, parcel1);
  }
}

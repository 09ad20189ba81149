/*
 * Client side of the one-tap share service interface. Each method obtains a data parcel and a
 * reply parcel, passes the interface descriptor and the data parcel to u_2.e, and writes its
 * arguments. It then makes a synchronous transaction with a fixed code and reads back an int. Any
 * failure is rethrown to the caller after both parcels go to u_2.d. Argument order and codes must
 * match the order in which the service reads them.
 */
package app.obneno;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.telsator.android.onetapsharesdk.ObneNoData;
import com.tencent.qmethod.pandoraex.monitor.u_2;

import app.util.ParcelHelper;

public final class OneTapServiceProxy implements IOneTapService {
   public final IBinder binder;

   public OneTapServiceProxy(IBinder var1) {
      this.binder = var1;
   }

   @Override
   public final IBinder asBinder() {
      return this.binder;
   }

   public final int getVersion() throws RemoteException {
      Parcel var1 = Parcel.obtain();
      Parcel var3 = Parcel.obtain();

      int var4;
      try {
         u_2.e("com.telsator.android.onetapsharesdk.IMTAOneTapInterface", var1);
         // Transaction codes must match the service side: 2 is getVersion, 1 is share, 3 is
         // setRequest (4 cancels a share, 5 withdraws the intention).
         u_2.a(this.binder, 2, var1, var3, 0);
         // readException rethrows an exception written by the service, before the result is read.
         var3.readException();
         var4 = var3.readInt();
      } catch (Throwable var8) {
         u_2.d(var3);
         u_2.d(var1);
         throw var8;
      }

      var3.recycle();
      ParcelHelper.recycleParcels(u_2.a, var3, var1, var1);
      return var4;
   }

   /**
    * Passes the callback stub as a strong binder so the service can call back into it. The bundle
    * must not be null, because writeToParcel is called on it without a check.
    */
   public final int share(int var1, OneTapCallbackStub var2, Bundle var3) throws RemoteException {
      Parcel var4 = Parcel.obtain();
      Parcel var6 = Parcel.obtain();

      int var7;
      try {
         u_2.e("com.telsator.android.onetapsharesdk.IMTAOneTapInterface", var4);
         var4.writeInt(var1);
         var4.writeStrongInterface(var2);
         // The 1 marks a present parcelable ahead of its contents, as the AIDL format expects.
         var4.writeInt(1);
         var3.writeToParcel(var4, 0);
         u_2.a(this.binder, 1, var4, var6, 0);
         var6.readException();
         var7 = var6.readInt();
      } catch (Throwable var11) {
         u_2.d(var6);
         u_2.d(var4);
         throw var11;
      }

      var6.recycle();
      ParcelHelper.recycleParcels(u_2.a, var6, var4, var4);
      return var7;
   }

   public final int setRequest(ObneNoData var1) throws RemoteException {
      Parcel var2 = Parcel.obtain();
      Parcel var4 = Parcel.obtain();

      int var5;
      try {
         u_2.e("com.telsator.android.onetapsharesdk.IMTAOneTapInterface", var2);
         // Same marker as in share; setRequest also fails on a null request, because writeToParcel
         // is called on it directly.
         var2.writeInt(1);
         var1.writeToParcel(var2, 0);
         u_2.a(this.binder, 3, var2, var4, 0);
         var4.readException();
         var5 = var4.readInt();
      } catch (Throwable var9) {
         u_2.d(var4);
         u_2.d(var2);
         throw var9;
      }

      var4.recycle();
      ParcelHelper.recycleParcels(u_2.a, var4, var2, var2);
      return var5;
   }

   /** Withdraws the share intention (transaction 5); the service answers 0 on success. */
   public final int deactivateShareIntention() throws RemoteException {
      Parcel var1 = Parcel.obtain();
      Parcel var2 = Parcel.obtain();

      int var3;
      try {
         u_2.e("com.telsator.android.onetapsharesdk.IMTAOneTapInterface", var1);
         u_2.a(this.binder, 5, var1, var2, 0);
         var2.readException();
         var3 = var2.readInt();
      } catch (Throwable var7) {
         u_2.d(var2);
         u_2.d(var1);
         throw var7;
      }

      var2.recycle();
      ParcelHelper.recycleParcels(u_2.a, var2, var1, var1);
      return var3;
   }
}

/*
 * Receives callbacks from the one-tap share service over Binder and hands them to the delegate's
 * ShareController, so the work runs there rather than on the binder thread. Code 1 carries an
 * event with a remote device type and a string, and code 2 carries a result code. The standard
 * interface query returns the descriptor, and any other code goes to Binder.
 */
package app.obneno;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import onetap.share.DispatchTask;
import onetap.share.ObneNoDelegate;
import support.ShareController;
import app.task3.TaskRunner;

public final class OneTapCallbackStub extends Binder implements IInterface {
   public final ObneNoDelegate delegate;

   public OneTapCallbackStub(ObneNoDelegate var1) {
      this.attachInterface(this, "com.telsator.android.onetapsharesdk.IMTAOneTapCallback");
      this.delegate = var1;
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   @Override
   public final boolean onTransact(int var1, Parcel var2, Parcel var3, int var4) throws RemoteException {
      ShareController var5 = this.delegate.lock;
      // Codes in the user transaction range must carry the matching interface token, or
      // enforceInterface throws.
      if (var1 >= 1 && var1 <= 16777215) {
         var2.enforceInterface("com.telsator.android.onetapsharesdk.IMTAOneTapCallback");
      }

      if (var1 == 1598968902) {
         var3.writeString("com.telsator.android.onetapsharesdk.IMTAOneTapCallback");
         return true;
      } else if (var1 != 1) {
         if (var1 != 2) {
            return super.onTransact(var1, var2, var3, var4);
         } else {
            var1 = var2.readInt();
            Log.i("ObneNo-Delegate", "onOneTapResult: resultCode=" + var1);
            var5.post(new DispatchTask(this, var1, 4));
            // The reply reports success right after posting, before the posted task has run.
            var3.writeNoException();
            return true;
         }
      } else {
         var1 = var2.readInt();
         String var6 = var2.readString();
         Log.i("ObneNo-Delegate", "onOneTapEvent: remoteDevType=" + var1);
         var5.post(new TaskRunner(this, var1, var6, 1));
         var3.writeNoException();
         return true;
      }
   }
}

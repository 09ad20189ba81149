/*
 * Exposes writes to a LiveData. setValue updates it on the main thread and dispatches to
 * observers, while postValue hands a value from any thread over to the main looper.
 */
package androidx.lifecycle;

import android.os.Looper;
import t.a_2;
import t.b_2;

public class MutableLiveData extends LiveData {
   public MutableLiveData() {
   }

   public MutableLiveData(Object var1) {
      super(var1);
   }

   public final void postValue(Object var1) {
      boolean var5;
      synchronized (a) {
         var5 = this.mPendingData == LiveData.NOT_SET;
         this.mPendingData = var1;
      }

      // Only a post that finds the pending slot empty schedules the runnable. Later posts made
      // before it runs just overwrite the pending value, so one runnable carries the latest value.
      if (var5) {
         a_2 var2 = a_2.I();
         b_2 var3 = var2.g;
         // Create the main-thread handler on first use.
         if (var3.i == null) {
            synchronized (var3.g) {
               if (var3.i == null) {
                  var3.i = b_2.I(Looper.getMainLooper());
               }
            }
         }
         var3.i.post(this.mPostValueRunnable);
      }

   }

   @Override
   public final void setValue(Object var1) {
      LiveData.assertMainThread("setValue");
      ++this.mVersion;
      this.mData = var1;
      this.dispatchingValue((ObserverWrapper)null);
   }
}

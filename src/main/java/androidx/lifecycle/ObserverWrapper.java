/*
 * Wraps an Observer for one LiveData, tracks whether it is active and keeps the LiveData's
 * mActiveCount in step. Subclasses decide activity through shouldBeActive and may override the
 * detach and ownership checks. When the wrapper turns active, it asks the LiveData to dispatch to
 * it at once.
 */
package androidx.lifecycle;

public abstract class ObserverWrapper {
   public final LiveData e;
   public final Observer b;
   public boolean mActive;
   public int d;

   public ObserverWrapper(LiveData var1, Observer var2) {
      this.e = var1;
      this.d = -1;
      this.b = var2;
   }

   public final void activeStateChanged(boolean var1) {
      // Repeated calls with the same state are ignored, so the count moves by exactly one per real
      // transition.
      if (var1 != this.mActive) {
         this.mActive = var1;
         int var2;
         if (var1) {
            var2 = 1;
         } else {
            var2 = -1;
         }

         LiveData var8 = this.e;
         int var3 = var8.mActiveCount;
         int var4 = var2 + var3;
         var8.mActiveCount = var4;
         // The d flag stops re-entrant passes: a nested call only adjusts the count, and the outer
         // loop sees the change. Example: the count is 0 and one wrapper activates, so the count
         // becomes 1; the loop sees 0 to 1, records it, then sees 1 equal to 1 and stops.
         if (!var8.d) {
            var8.d = true;
            var2 = var3;

            try {
               // Repeat until the active count no longer changes during the pass.
               while (true) {
                  var3 = var8.mActiveCount;
                  if (var2 == var3) {
                     break;
                  }

                  boolean var5;
                  if (var2 > 0 && var3 == 0) {
                     var5 = true;
                  } else {
                     var5 = false;
                  }

                  boolean var6;
                  if (var2 == 0 && var3 > 0) {
                     var6 = true;
                  } else {
                     var6 = false;
                  }

                  if (var6) {
                     var8.getClass();
                  } else if (var5) {
                     var8.getClass();
                  }

                  var2 = var3;
               }
            } finally {
               var8.d = false;
            }
         }

         if (this.mActive) {
            var8.dispatchingValue(this);
         }
      }

   }

   public void detachObserver() {}

   public boolean isAttachedTo(LifecycleOwner var1) {
      return false;
   }

   public abstract boolean shouldBeActive();
}

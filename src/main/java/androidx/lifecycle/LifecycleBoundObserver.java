/*
 * Ties a LiveData observer to a LifecycleOwner's lifecycle. The observer counts as active only
 * while that lifecycle is at least STARTED. It is removed from the LiveData once the lifecycle is
 * DESTROYED, and on detach it unregisters itself from the lifecycle. Each lifecycle event
 * re-checks the active state through the base class.
 */
package androidx.lifecycle;

import barcode.LifecycleObserverBase;

public final class LifecycleBoundObserver extends ObserverWrapper implements LifecycleEventObserver {
   public final LiveData g;
   public final LifecycleOwner f;

   public LifecycleBoundObserver(LiveData var1, LifecycleOwner var2, LifecycleObserverBase var3) {
      super(var1, var3);
      this.g = var1;
      this.f = var2;
   }

   @Override
   public final void detachObserver() {
      this.f.getLifecycle().removeObserver(this);
   }

   @Override
   public final boolean isAttachedTo(LifecycleOwner var1) {
      boolean var2;
      if (this.f == var1) {
         var2 = true;
      } else {
         var2 = false;
      }

      return var2;
   }

   @Override
   public final void onStateChanged(LifecycleOwner var1, n_2 var2) {
      LifecycleOwner var3 = this.f;
      o_2 var6 = ((LifecycleRegistry)var3.getLifecycle()).c;
      if (var6 == o_2.DESTROYED) {
         this.g.removeObserver(this.b);
      } else {
         Object var4 = null;

         o_2 var7;
         // Loops until the state read after activeStateChanged equals the state read before it.
         // For example, STARTED both times ends after one pass, while a callback that moves the
         // lifecycle forces another pass.
         for(var7 = var6; var4 != var6; var7 = var6) {
            this.activeStateChanged(this.shouldBeActive());
            var6 = ((LifecycleRegistry)var3.getLifecycle()).c;
            var4 = var7;
         }

      }
   }

   @Override
   public final boolean shouldBeActive() {
      return ((LifecycleRegistry)this.f.getLifecycle()).c.isAtLeast(o_2.STARTED);
   }
}

/*
 * Each invoke returns one of the owner's lazily held services, chosen by kind: 0 gives the state
 * controller, 1 the capture-session helper, and any other value the mode setter. Every call goes
 * through the owner's lazy holder.
 */
package app.task3;

import app.camera.capture.CaptureSessionHelper;

public final class ProviderGetter implements kotlin.jvm.functions.Function0<Object> {
   public final int kind;
   public final CameraUseCaseHost owner;

   public ProviderGetter(CameraUseCaseHost owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return (StateController) this.owner.stateControllerLazy.get();
         case 1:
            return (CaptureSessionHelper) this.owner.captureHelperLazy.get();
         default:
            return (ModeSetter) this.owner.modeSetterLazy.get();
      }
   }
}

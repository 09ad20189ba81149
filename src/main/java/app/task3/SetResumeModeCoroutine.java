/*
 * A suspend block that records the requested active resume mode on the current graph session's
 * camera backend. If the owner's lifecycle already reports closed, it skips the write and logs at
 * debug level instead. create copies the owner and flag into a fresh instance for each start, and
 * invoke builds that instance and runs its body once.
 */
package app.task3;

import app.camera.core.CameraBackend;
import app.camera.graph.GraphSession;
import app.logging.AppLog;

import android.util.Log;

public final class SetResumeModeCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final CameraUseCaseHost owner;
   public final boolean resumeMode;

   public SetResumeModeCoroutine(kotlin.coroutines.Continuation continuation, CameraUseCaseHost owner, boolean resumeMode) {
      super(2, continuation);
      this.owner = owner;
      this.resumeMode = resumeMode;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
      return new SetResumeModeCoroutine(continuation, this.owner, this.resumeMode);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      SetResumeModeCoroutine coroutine = (SetResumeModeCoroutine) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      // The body finishes without suspending, so its return value is dropped and Unit is returned
      // directly.
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed resume result is rethrown here, before any state is touched.
      kotlin.ResultKt.throwOnFailure(result);
      if (this.owner.lifecycle.isClosed()) {
         if (AppLog.isDebugEnabled("CXCP")) {
            Log.d("CXCP", "UseCaseCamera is closed before setActiveResumeMode, skipping setup.");
         }
      } else {
         GraphSession graphSession = this.owner.graphProvider.current();
         boolean resumeMode = this.resumeMode;
         CameraBackend backend = graphSession.backend;
         // Writing under the backend's lock keeps the flag consistent for any code that reads it
         // while holding the same lock.
         synchronized (backend.lock) {
            backend.activeResumeMode = resumeMode;
         }
      }

      return kotlin.Unit.INSTANCE;
   }
}

/*
 * Reacts to binding with the one-tap share service. A connected binder is wrapped in a task and
 * queued on the delegate's ShareController, and a disconnect posts a separate action there.
 */
package app.obneno;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import app.bridge.DelayedAction;
import runtime.dispatch.DispatchTask;
import support.ShareController;
import onetap.share.ObneNoDelegate;
import taskqueue.TaskWrapper;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;

public final class OneTapServiceConnection implements ServiceConnection {
   public final ObneNoDelegate delegate;

   public OneTapServiceConnection(ObneNoDelegate var1) {
      this.delegate = var1;
   }

   @Override
   public final void onServiceConnected(ComponentName var1, IBinder var2) {
      Log.i("ObneNo-Delegate", "onServiceConnected");
      ShareController var3 = this.delegate.lock;
      // At the front of the deque, this binder task lands ahead of work posted earlier, unlike the
      // ordinary post used on disconnect.
      DispatchTask var4 = new DispatchTask(23, this, var2);
      // Queue the connection task ahead of pending work unless the executor is shut down.
      if (!((ThreadPoolExecutor) var3.executor).isShutdown()) {
         ((LinkedBlockingDeque) var3.taskQueue).offerFirst(new TaskWrapper(var4, 0));
      }
      Log.d("ObneNo-Delegate", "post onServiceConnected");
      // The latch is released as soon as the task is queued, not after it runs, so a thread
      // waiting on it may resume before the binder is handled. The null check lets a connection
      // proceed without any latch.
      if (this.delegate.bindLatch != null) {
         this.delegate.bindLatch.countDown();
      }

   }

   @Override
   public final void onServiceDisconnected(ComponentName var1) {
      Log.w("ObneNo-Delegate", "onServiceDisconnected");
      this.delegate.lock.post(new DelayedAction(this, 27));
      Log.d("ObneNo-Delegate", "post onServiceDisconnected");
   }
}

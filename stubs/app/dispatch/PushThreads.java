// Stand-in for the OPPO / HeyTap push SDK's threads (vendor SDK, not served; R8-renamed into the tree
// as app.dispatch.PushThreads): a worker for command results and the main thread for data messages.
package app.dispatch;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class PushThreads {
  public static final Executor executor = Executors.newSingleThreadExecutor();
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

  private PushThreads() {
  }
}

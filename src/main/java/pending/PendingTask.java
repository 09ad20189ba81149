package pending;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** A future whose completion can be listened to (a pending bitmap write of the shortcut saver). */
public interface PendingTask extends Future<Object> {
    void addListener(Runnable listener, Executor executor);
}

package future;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import pending.PendingTask;

/**
 * A future set once from outside: [value] is null while pending, then the result (NULL for null) or
 * a CompletedFuture with the failure. Listeners run on their executors when it completes.
 */
public abstract class ResultFuture implements PendingTask {
    static final Object NULL = new Object();

    public volatile Object value;
    private final ArrayList<Object[]> listeners = new ArrayList<>();

    protected boolean complete(Object newValue) {
        ArrayList<Object[]> toRun;
        synchronized (this) {
            if (value != null) return false;
            value = newValue;
            notifyAll();
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Object[] l : toRun) ((Executor) l[1]).execute((Runnable) l[0]);
        return true;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            if (value == null) {
                listeners.add(new Object[]{listener, executor});
                return;
            }
        }
        executor.execute(listener);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(new CompletedFuture(new CancellationException()));
    }

    @Override
    public boolean isCancelled() {
        Object v = value;
        return v instanceof CompletedFuture && ((CompletedFuture) v).cause instanceof CancellationException;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public synchronized Object get() throws InterruptedException, ExecutionException {
        while (value == null) wait();
        return unwrap();
    }

    @Override
    public synchronized Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (value == null) {
            long left = end - System.nanoTime();
            if (left <= 0) throw new TimeoutException();
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return unwrap();
    }

    private Object unwrap() throws ExecutionException {
        Object v = value;
        if (v instanceof CompletedFuture) {
            Throwable cause = ((CompletedFuture) v).cause;
            if (cause instanceof CancellationException) throw (CancellationException) cause;
            throw new ExecutionException(cause);
        }
        return v == NULL ? null : v;
    }
}

package tasks;

import java.util.ArrayList;

/**
 * The completion side of a task (ConfigSnapshot kind 19 makes one, also imported as TaskCompletion):
 * set once, to a result, a cancellation or an error; waiters on the lock and the listeners are told.
 */
public class TaskSource {
    public final Object lock = new Object();
    public boolean completed;
    public Object result;
    public boolean cancelled;
    public Exception error;
    public final ArrayList<Runnable> listeners = new ArrayList<>();

    public boolean trySetResult(Object value) {
        synchronized (lock) {
            if (completed) return false;
            completed = true;
            result = value;
            lock.notifyAll();
        }
        notifyListeners();
        return true;
    }

    public boolean trySetCancelled() {
        synchronized (lock) {
            if (completed) return false;
            completed = cancelled = true;
            lock.notifyAll();
        }
        notifyListeners();
        return true;
    }

    public boolean trySetError(Exception e) {
        synchronized (lock) {
            if (completed) return false;
            completed = true;
            error = e;
            lock.notifyAll();
        }
        notifyListeners();
        return true;
    }

    public void notifyListeners() {
        ArrayList<Runnable> toRun;
        synchronized (lock) {
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : toRun) listener.run();
    }
}

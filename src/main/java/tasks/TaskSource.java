package tasks;

/** The completion side of a task: set once, to a result, a cancellation or an error. */
public class TaskSource {
    private boolean done;
    public Object result;
    public boolean cancelled;
    public Exception error;

    public synchronized boolean trySetResult(Object value) {
        if (done) return false;
        done = true;
        result = value;
        return true;
    }

    public synchronized boolean trySetCancelled() {
        if (done) return false;
        done = cancelled = true;
        return true;
    }

    public synchronized boolean trySetError(Exception e) {
        if (done) return false;
        done = true;
        error = e;
        return true;
    }
}

// Stand-in for the Huawei HMS tasks library (com.huawei.hmf.tasks, vendor SDK, not served): the result of an asynchronous call; listeners
// added before or after completion are told once, on their executor.
package com.huawei.hmf.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Object[]> listeners = new ArrayList<>();

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        boolean now;
        synchronized (this) {
            now = complete;
            if (!now) {
                listeners.add(new Object[] {executor, listener});
            }
        }
        if (now) {
            executor.execute(() -> listener.onComplete(this));
        }
        return this;
    }

    /** Completes the task (by the SDK): with a result, or with an exception when it is not null. */
    @SuppressWarnings("unchecked")
    public void complete(T value, Exception error) {
        List<Object[]> toTell;
        synchronized (this) {
            if (complete) {
                return;
            }
            complete = true;
            result = value;
            exception = error;
            toTell = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Object[] entry : toTell) {
            ((Executor) entry[0]).execute(() -> ((OnCompleteListener<T>) entry[1]).onComplete(this));
        }
    }
}

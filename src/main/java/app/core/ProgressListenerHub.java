/*
 * Keeps a list of registered download requests and a list of progress updates recorded so far.
 * Registering a request adds it and, if any updates exist, schedules a Normal-priority task that
 * hands the newcomer a copy of them. The snapshot methods copy a list while holding the instance
 * lock, so callers can iterate the result without holding that lock.
 */
package app.core;

import android.os.Handler;

import app.task5.TaskDispatcher;

import java.util.ArrayList;

public final class ProgressListenerHub {

    public final ArrayList requests = new ArrayList<>();
    public final ArrayList progressUpdates = new ArrayList<>();

    /** Snapshot of the registered requests. */
    public synchronized ArrayList snapshotRequests() {
        return new ArrayList<>(requests);
    }

    /** Register request; newcomer gets pending progress updates. */
    /** The registered requests, typed (a snapshot). */
    @SuppressWarnings("unchecked")
    public synchronized java.util.List<DownloadRequest> requests() {
        // This is an unchecked copy of the raw list, so the element types are not verified at this
        // point.
        return new ArrayList<DownloadRequest>(requests);
    }

    public synchronized void register(DownloadRequest request) {
        requests.add(request);
        // When no updates have been recorded there is nothing to replay, so only the add takes
        // effect.
        if (progressUpdates.isEmpty()) return;
        // The task gets a copy of the updates as they stood at registration, so it does not see
        // updates added later.
        ArrayList copy = new ArrayList<>(progressUpdates);
        Handler mainHandler = TaskDispatcher.mainHandler;
        DispatchProgressTask task = new DispatchProgressTask(copy, request);
        TaskDispatcher.startSimpleTask("UpdateProgress", Priority.Normal, task);
    }
}

/*
 * Runs a network token request, with Integer-keyed String params, on a shared fixed thread pool
 * and lets concurrent callers with equal params share one FutureTask. The constructor turns the
 * params into cacheKey. submitTask, under the taskCache monitor, drops finished tasks and either
 * returns the running task for that key or starts a new one whose call() does the work. call()
 * starts SdkCore when ConfigStore is not enabled, then requests, parses, stores and reports, and
 * turns any Throwable into a PriTokenResult with code -10015.
 */
package com.obdarel.sdk.pri_mini;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class CachedTaskRunner implements Callable {
    public static final HashMap taskCache = new HashMap(); /* <cacheKey, FutureTask> */
    /** The last forced task per cacheKey, guarded by taskCache's monitor. */
    public static final HashMap forcedTasks = new HashMap(); /* <cacheKey, FutureTask> */
    public final Map params;
    public final boolean forceRefresh;
    public final String cacheKey;

    public CachedTaskRunner(Map params, boolean forceRefresh) {
        this.params = params;
        this.forceRefresh = forceRefresh;
        // Null and empty params share the same key and so share a running task.
        if (params == null || params.isEmpty()) {
            this.cacheKey = "";
        } else {
            // Sorting by key makes cacheKey independent of the map's iteration order; keys that
            // are not Integer, or values that are not String, throw ClassCastException out of the
            // constructor.
            TreeMap sortedParams = new TreeMap(new AscendingIntComparator());
            sortedParams.putAll(params);
            Iterator it = sortedParams.keySet().iterator();
            StringBuilder sb = new StringBuilder();
            while (it.hasNext()) {
                // Each entry is written as key, value length and value, so different params never
                // give the same key.
                Integer key = (Integer) it.next();
                String value = (String) sortedParams.get(key);
                sb.append(key).append('=').append(value == null ? -1 : value.length()).append(':').append(value);
            }
            // For {2:"ab", 1:null} the key is 1=-1:null2=2:ab.
            this.cacheKey = sb.toString();
        }
    }

    public final FutureTask submitTask() {
        FutureTask task;
        synchronized (taskCache) {
            // Finished tasks are purged first, so a completed result is never handed out again and
            // the next call with those params starts a fresh request.
            Iterator iterator = taskCache.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                final FutureTask futureTask = (FutureTask) entry.getValue();
                if (futureTask.isDone()) {
                    iterator.remove();
                }
            }
            task = (FutureTask) taskCache.get(cacheKey);
            // A forced caller reuses the cached task only when it is the one forcedTasks records
            // for this key.
            if (task == null || task.isDone() || (forceRefresh && forcedTasks.get(cacheKey) != task)) {
                task = new FutureTask(this);
                ThreadPools.fixedPool.submit(task);
                // forceRefresh is not part of the key. A forced call starts its own task unless a
                // forced one is running, and later callers with the same params then share it.
                if (forceRefresh) {
                    forcedTasks.put(cacheKey, task);
                }
                taskCache.put(cacheKey, task);
            }
        }
        return task;
    }

    @Override
    public final Object call() {
        Context context;
        synchronized (AppContextHolder.class) {
            context = AppContextHolder.appContext;
        }
        TimingRecord timingRecord = new TimingRecord();
        try {
            SdkCore sdkCore = SdkCore.instance;
            // getClass() throws if instance is null, and the catch below turns that into -10015.
            sdkCore.getClass();
            if (!ConfigStore.store.isEnabled()) {
                try {
                    System.currentTimeMillis();
                    sdkCore.init(context);
                    System.currentTimeMillis();
                    sdkCore.start();
                } catch (Throwable th) { }
            }
            timingRecord.statusCode = 0;
            timingRecord.requestStartTime = System.currentTimeMillis();
            byte[] responseData = NetworkClient.request(context, this.params, timingRecord, this.forceRefresh);
            timingRecord.requestEndTime = System.currentTimeMillis();
            timingRecord.errorCode = responseData.length;
            PriTokenResult result = NetworkClient.parse(responseData, timingRecord);
            NetworkClient.store(context, result);
            NetworkClient.report(context, timingRecord);
            return result;
        } catch (Throwable error) {
            Log.w("ObdaRelJava", error);
            return new PriTokenResult(-10015);
        }
    }
}

/*
 * Buffers typed key-value writes as strings in a concurrent map and writes them out in batches
 * through a PersistDelegate. Each put turns its value into a string and goes through storeValue.
 * commit schedules one delayed task on the monitor thread, which calls clear to hand a snapshot to
 * the delegate. The flushing flag limits scheduling to one task at a time and is also the lock for
 * creating the map.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import com.tencent.bugly.common.thread.ThreadManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DelayedKeyValueStore implements KeyValueStore {
    /**
     * Puts made within this delay after a commit land in the same batch.
     */
    public static final long FLUSH_DELAY_MS = 500L;

    public final PersistDelegate persister;

    public final AtomicBoolean flushing = new AtomicBoolean(false);

    public ConcurrentHashMap<String, String> pending = null;

    public DelayedKeyValueStore(PersistDelegate persister) {
        this.persister = persister;
    }

    public static AtomicBoolean getFlushing(DelayedKeyValueStore store) {
        return store.flushing;
    }

    @Override
    public void clear() {
        ConcurrentHashMap<String, String> pending = this.pending;
        if (pending != null && !pending.isEmpty()) {
            // The delegate gets a fixed copy, so writes made during persist do not change what it
            // sees.
            ConcurrentHashMap<String, String> snapshot = new ConcurrentHashMap<String, String>(pending);
            // If there is no persister or persist returns false, every entry stays pending for a
            // later commit.
            if (persister != null && persister.persist(snapshot)) {
                for (Map.Entry<String, String> entry : snapshot.entrySet()) {
                    // Two-argument remove drops an entry only if it is unchanged: if "a" was "1"
                    // when snapshotted and became "2" during persist, "a"="2" stays pending.
                    pending.remove(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public void put(String key, boolean value) {
        storeValue(key, Boolean.toString(value));
    }

    @Override
    public void put(String key, long value) {
        storeValue(key, Long.toString(value));
    }

    @Override
    public void put(String key, double value) {
        storeValue(key, Double.toString(value));
    }

    @Override
    public void put(String key, String value) {
        storeValue(key, value);
    }

    public final void storeValue(String key, String value) {
        // Null or empty keys are dropped silently.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Lazily create the pending map, guarded by the flushing flag
        if (pending == null) {
            synchronized (flushing) {
                if (pending == null) {
                    pending = new ConcurrentHashMap<String, String>();
                }
            }
        }

        if (value != null) {
            pending.put(key, value);
        } else {
            // ConcurrentHashMap rejects null values, so null is stored as an empty string.
            pending.put(key, "");
        }

    }

    @Override
    public void put(String key, List<String> value) {
        storeValue(key, ListJoiner.join(value));
    }

    @Override
    public void put(String key, JSONObject value) {
        storeValue(key, value == null ? "" : value.toString());
    }

    /**
     * Schedules a delayed flush of the pending values unless one is already scheduled.
     */
    @Override
    public void commit() {
        ConcurrentHashMap<String, String> pending = this.pending;
        if (pending != null && !pending.isEmpty()) {
            // Only the caller that moves the flag from false to true schedules the flush.
            if (flushing.compareAndSet(false, true)) {
                ThreadManager.runInMonitorThread(new Runnable() {
                    @Override
                    public void run() {
                        clear();
                        // Resetting the flag after the write lets the next commit schedule a new
                        // flush.
                        flushing.set(false);
                    }
                }, FLUSH_DELAY_MS);
            }
        }
    }
}

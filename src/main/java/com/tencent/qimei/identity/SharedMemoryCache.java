/*
 * Keeps string identifiers in numbered slots 1 to 11, both in an in-memory snapshot and in a
 * memory-mapped region that later calls read back. get checks the snapshot under a lock, and on a
 * miss readOrFetch loads a JSON payload from the region, but only if its header carries the
 * current process id. It then replaces the snapshot when the loaded one differs. If the slot is
 * still empty, the supplier produces a value, and an accepted value causes the whole snapshot to
 * be written back to the region with its header.
 */
package com.tencent.qimei.identity;

import java.io.IOException;
import java.nio.Buffer;

import com.tencent.qimei.storage.SharedMemoryHandle;
import com.tencent.qimei.log.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedMemoryCache {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile SharedMemoryCache cacheInstance;
    public IdSnapshot snapshot = new IdSnapshot();

    public static SharedMemoryCache getInstance() {
        if (cacheInstance == null) {
            synchronized (SharedMemoryCache.class) {
                // The second check inside the lock stops two racing threads from each creating an
                // instance.
                if (cacheInstance == null) {
                    cacheInstance = new SharedMemoryCache();
                }
            }
        }
        return cacheInstance;
    }

    /**
     * Merges the shared region into the snapshot, then uses the supplier only if the slot is still
     * empty. The region is written back only when the new value was accepted.
     */
    public final String readOrFetch(int slot, IdSupplier idSupplier) {
        IdSnapshot idSnapshot;
        SharedMemoryHandle sharedMemoryHandle = new SharedMemoryHandle();
        // Each call opens a fresh handle and closes it before returning, so no mapping is kept
        // between calls.
        sharedMemoryHandle.open("qmprishamem", 1024);
        // Layout: owner process id, payload length, JSON payload.
        byte[] payload = null;
        if (sharedMemoryHandle.ready) {
            try {
                ((Buffer) sharedMemoryHandle.buffer).position(0);
                // Data whose first int is not this process's id is ignored, which leaves payload
                // null and the current snapshot untouched.
                if (sharedMemoryHandle.buffer.getInt() == android.os.Process.myPid()) {
                    int length = sharedMemoryHandle.buffer.getInt();
                    // A zero length means nothing was stored. The length is bounded by capacity
                    // before the array is allocated; for example, a header of pid then 37 reads 37
                    // payload bytes.
                    if (length != 0 && length <= sharedMemoryHandle.capacity) {
                        payload = new byte[length];
                        sharedMemoryHandle.buffer.get(payload, 0, length);
                    }
                }
            } catch (Exception e) {
                // Any buffer error discards the payload, so the lookup falls back to the in-memory
                // snapshot.
                ErrorLogger.log(e);
                payload = null;
            }
        }
        if (payload != null) {
            String text = new String(payload);
            if (text.isEmpty()) {
                idSnapshot = null;
            } else {
                idSnapshot = new IdSnapshot();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(text);
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                    jsonObject = null;
                }
                if (jsonObject != null) {
                    for (int index = 1; index < 12; index++) {
                        String slotValue = null;

                        try {
                            // Keys are the strings "1" through "11"; getString throws for a
                            // missing key, so absent slots stay unset.
                            slotValue = jsonObject.getString(String.valueOf(index));
                        } catch (JSONException e) {
                            // Slots without a value are skipped.
                        }
                        if (slotValue != null) {
                            idSnapshot.set(index, slotValue);
                        }
                    }
                } else {
                    // Unparseable JSON keeps the existing snapshot instead of clearing it.
                    idSnapshot = null;
                }
            }
            if (idSnapshot != null && !idSnapshot.equals(this.snapshot)) {
                this.snapshot = idSnapshot;
            }
        }
        // Looked up after the merge, so a value already stored in the region is reused without
        // calling the supplier.
        String id = this.snapshot.get(slot);
        if (id == null) {
            id = idSupplier.supply();
            // If set rejects the value, the region is not rewritten, but the supplied id is still
            // returned.
            if (this.snapshot.set(slot, id)) {
                IdSnapshot current = this.snapshot;
                JSONObject jsonObject2 = new JSONObject();
                // The whole snapshot is serialized, because the region holds a single JSON object
                // for all slots.
                for (int index = 1; index < 12; index++) {
                    String key = String.valueOf(index);
                    String slotValue = current.get(index);
                    if (slotValue != null) {
                        try {
                            jsonObject2.put(key, slotValue);
                        } catch (JSONException e2) {
                            ErrorLogger.log(e2);
                        }
                    }
                }
                byte[] bytes = null;
                String jsonText = jsonObject2.toString();
                if (!jsonText.isEmpty()) {
                    bytes = jsonText.getBytes();
                }
                // The JSON is written only if it fits the mapped capacity. The 8-byte header is
                // counted in this check.
                if (bytes != null && sharedMemoryHandle.ready && bytes.length <= sharedMemoryHandle.capacity - 8) {
                    // Writes in the order the reader expects: pid, length, then the bytes.
                    try {
                        ((Buffer) sharedMemoryHandle.buffer).position(0);
                        sharedMemoryHandle.buffer.putInt(android.os.Process.myPid());
                        sharedMemoryHandle.buffer.putInt(bytes.length);
                        sharedMemoryHandle.buffer.put(bytes);
                    } catch (Exception e3) {
                        ErrorLogger.log(e3);
                    }
                }
            }
        }
        try {
            // Cleanup runs on every path, including when the region never became ready.
            sharedMemoryHandle.buffer = null;
            if (sharedMemoryHandle.channel != null) {
                sharedMemoryHandle.channel.close();
                sharedMemoryHandle.channel = null;
            }
            if (sharedMemoryHandle.file != null) {
                sharedMemoryHandle.file.close();
                sharedMemoryHandle.file = null;
            }
        } catch (IOException e4) {
            ErrorLogger.log(e4);
        }
        return id;
    }

    public String get(int slot, IdSupplier idSupplier) {
        String id;
        // Serializes check-and-fetch across all callers; a value already in memory is returned
        // without opening the region.
        synchronized (String.class) {
            id = this.snapshot.get(slot);
            if (id == null) {
                id = readOrFetch(slot, idSupplier);
            }
        }
        return id;
    }
}

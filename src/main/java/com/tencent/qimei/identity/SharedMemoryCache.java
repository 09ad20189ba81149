package com.tencent.qimei.identity;

import java.io.IOException;
import java.nio.Buffer;

import com.tencent.qimei.storage.SharedMemoryHandle;
import com.tencent.qimei.log.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide cache of identifier slots 1 to 11. It is mirrored to a 1024-byte shared memory
 * region so the values persist across instances.
 */
public class SharedMemoryCache {

    public static volatile SharedMemoryCache cacheInstance;
    public IdSnapshot snapshot = new IdSnapshot();

    public static SharedMemoryCache getInstance() {
        if (cacheInstance == null) {
            synchronized (SharedMemoryCache.class) {
                if (cacheInstance == null) {
                    cacheInstance = new SharedMemoryCache();
                }
            }
        }
        return cacheInstance;
    }

    /**
     * Merges the shared region into the snapshot, then uses the supplier only if slot i is still
     * empty. The region is written back only when the new value was accepted.
     */
    public final String readOrFetch(int i, IdSupplier idSupplier) {
        IdSnapshot idSnapshot;
        SharedMemoryHandle sharedMemoryHandle = new SharedMemoryHandle();
        sharedMemoryHandle.open("qmprishamem", 1024);
        // Layout: owner process id, payload length, JSON payload.
        byte[] bArr = null;
        if (sharedMemoryHandle.ready) {
            try {
                ((Buffer) sharedMemoryHandle.buffer).position(0);
                // Data written by a different process id is ignored. A zero length, or one above
                // capacity, is treated as no data.
                if (sharedMemoryHandle.buffer.getInt() == android.os.Process.myPid()) {
                    int i2 = sharedMemoryHandle.buffer.getInt();
                    if (i2 != 0 && i2 <= sharedMemoryHandle.capacity) {
                        bArr = new byte[i2];
                        sharedMemoryHandle.buffer.get(bArr, 0, i2);
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
                bArr = null;
            }
        }
        if (bArr != null) {
            String strNew = new String(bArr);
            if (strNew.isEmpty()) {
                idSnapshot = null;
            } else {
                idSnapshot = new IdSnapshot();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(strNew);
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                    jsonObject = null;
                }
                if (jsonObject != null) {
                    // Slots 1 to 11 are copied from JSON keys "1" to "11". Unknown keys and
                    // missing keys are ignored.
                    for (int i3 = 1; i3 < 12; i3++) {
                        String str2 = null;

                        try {
                            str2 = jsonObject.getString(String.valueOf(i3));
                        } catch (JSONException e) {
                            // Slots without a value are skipped.
                        }
                        if (str2 != null) {
                            idSnapshot.set(i3, str2);
                        }
                    }
                } else {
                    idSnapshot = null;
                }
            }
            // Replaces the snapshot only when the shared data differs. Invalid JSON keeps the
            // current snapshot.
            if (idSnapshot != null && !idSnapshot.equals(this.snapshot)) {
                this.snapshot = idSnapshot;
            }
        }
        String string = this.snapshot.get(i);
        if (string == null) {
            string = idSupplier.supply();
            // set rejects a null value and any change to an existing one. In those cases the
            // region is not rewritten.
            if (this.snapshot.set(i, string)) {
                IdSnapshot idSnapshot2 = this.snapshot;
                JSONObject jsonObject2 = new JSONObject();
                for (int i4 = 1; i4 < 12; i4++) {
                    String strValueOf = String.valueOf(i4);
                    String str3 = idSnapshot2.get(i4);
                    if (str3 != null) {
                        try {
                            jsonObject2.put(strValueOf, str3);
                        } catch (JSONException e2) {
                            ErrorLogger.log(e2);
                        }
                    }
                }
                byte[] bytes = null;
                String strJsonObjectToString = jsonObject2.toString();
                if (!strJsonObjectToString.isEmpty()) {
                    bytes = strJsonObjectToString.getBytes();
                }
                // The JSON is written only if it fits the mapped capacity. The 8-byte header is
                // counted in this check.
                if (bytes != null && sharedMemoryHandle.ready && bytes.length <= sharedMemoryHandle.capacity - 8) {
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
        // Always releases the mapping, channel and file, even when nothing was read or written.
        try {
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
        return string;
    }

    /**
     * All callers synchronize on String.class, a global lock, so the read, supply and write
     * sequence is serialized across every cache in the process. The in-memory hit is checked
     * first, which avoids touching shared memory.
     */
    public String get(int i, IdSupplier idSupplier) {
        String strReadOrFetch;
        synchronized (String.class) {
            strReadOrFetch = this.snapshot.get(i);
            if (strReadOrFetch == null) {
                strReadOrFetch = readOrFetch(i, idSupplier);
            }
        }
        return strReadOrFetch;
    }
}

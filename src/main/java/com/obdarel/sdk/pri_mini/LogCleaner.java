/*
 * Runs a one-time check that compares the process uid with one saved in CacheStore under key
 * "502". A saved 0 leads to saving the current uid; a different uid is passed to
 * CacheStore.clearForUid, and then a file in subdirectory 1 of a private app directory is deleted,
 * along with log/.t.log only if that first file existed. initialize may be called repeatedly, but
 * only the first call does work, and any error is logged under the tag "Turing" instead of thrown.
 */
package com.obdarel.sdk.pri_mini;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LogCleaner {

    public static final String cacheDirName = Cipher.decode(Cipher.encodedDirName);

    public static final String logFileName = Cipher.decode(Cipher.encodedFileName);

    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static void initialize() {
        // The flag is set before the work runs, so a failing first attempt is not retried.
        if (initialized.getAndSet(true)) {
            return;
        }

        try {
            cleanIfNeeded();
        } catch (Throwable t_3) {
            Log.w("Turing", t_3);
        }
    }

    private static void cleanIfNeeded() throws Throwable {
        CacheStore localCache = new CacheStore(null);
        Context context;
        synchronized (ContextHolder.class) {
            context = ContextHolder.appContext;
        }

        long previousUid = CacheStore.readLong(context, "502");
        int initialUid = android.os.Process.myUid();

        if (previousUid == 0) {
            Context storeContext;
            synchronized (ContextHolder.class) {
                storeContext = ContextHolder.appContext;
            }
            HashMap values = new HashMap();
            values.put("502", Formats.IdFormatter.format(initialUid, ""));
            localCache.save(storeContext, values);
            return;
        }

        // Example: saved 10123 and current 10123 return here; current 10200 falls through to
        // clearing.
        if (initialUid == previousUid) {
            return;
        }

        CacheStore.clearForUid(previousUid);
        deleteCacheFiles();
    }

    public static void deleteCacheFiles() {
        Context context;
        synchronized (ContextHolder.class) {
            context = ContextHolder.appContext;
        }
        File dir = context.getDir(cacheDirName, 0);
        if (dir != null && dir.exists()) {
            File file = new File(new File(dir, "1"), logFileName);
            if (file.exists()) {
                file.delete();
                File cache = new File(new File(dir, "log"), ".t.log");
                if (cache.exists()) {
                    cache.delete();
                }
            }
        }
    }
}

/*
 * Runs a block, optionally under the shared storage lock, with both flags fixed to false in the
 * static initializer. runLocked and withStorageLock are the same entry point.
 */
package app.res.hub;

import android.app.Application;

import app.core.AppGlobals;

import com.tencent.raft.standard.storage.IRStorage;

import kotlin.jvm.functions.Function0;

public final class StorageGuard {
    public static final StorageGuard INSTANCE = new StorageGuard();
    public static final IRStorage storage = AppGlobals.storage;
    /**
     * Set while the locking branch holds the storage lock, so a nested call from inside the block
     * runs without locking again. volatile makes each change visible to other threads.
     */
    public static volatile boolean guardActive;
    public static final boolean enabled;
    public static final boolean verboseLog;

    static {
        Application application = AppGlobals.application;
        Application application2 = AppGlobals.application;
        enabled = false;
        verboseLog = false;
    }

    // read under these names by VersionStore and ResTaskAction
    public static final StorageGuard instance = INSTANCE;
    public static final boolean verbose = verboseLog;

    public static Object runLocked(Function0 block) {
        return withStorageLock(block);
    }

    // Runs the block under the storage lock, unless guarding is off or the lock is already held here.
    public static Object withStorageLock(Function0 block) {
        if(StorageGuard.enabled && !StorageGuard.guardActive) {
            StorageGuard.storage.lock();
            try {
                StorageGuard.guardActive = true;
                return block.invoke();
            }
            finally {
                // The flag is cleared before unlock, so it is already false by the time another
                // caller can take the lock.
                StorageGuard.guardActive = false;
                StorageGuard.storage.unlock();
            }
        }
        return block.invoke();
    }
}

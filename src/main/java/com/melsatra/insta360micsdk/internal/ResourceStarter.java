/*
 * Keeps no state; its constructor only calls the kotlinx Mutex factory with the mutex unlocked.
 */
package com.melsatra.insta360micsdk.internal;

public final class ResourceStarter {

    public ResourceStarter() {
        kotlinx.coroutines.sync.MutexKt.Mutex(false);
    }
}

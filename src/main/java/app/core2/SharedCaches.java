/*
 * Holds one process-wide ConcurrentHashMap that any thread can read and update.
 */
package app.core2;

import java.util.concurrent.ConcurrentHashMap;

public abstract class SharedCaches {
    public static final ConcurrentHashMap caches = new ConcurrentHashMap();
}

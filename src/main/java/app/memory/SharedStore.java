/*
 * Holds one concurrent map of entries that threads can share.
 */
package app.memory;

import java.util.concurrent.ConcurrentHashMap;

public class SharedStore {
    public final ConcurrentHashMap entries = new ConcurrentHashMap();
}

/*
 * Holds a shared singleton instance and a static raw-typed HashMap of registrations, which has no
 * synchronization of its own.
 */
package app.core;

import java.util.HashMap;

public final class ListenerRegistry {

    /** Shared instance. */
    public static final ListenerRegistry instance = new ListenerRegistry();

    public static final HashMap registrations = new HashMap<>();
}

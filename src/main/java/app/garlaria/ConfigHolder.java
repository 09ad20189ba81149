package app.garlaria;

import app.callback.NetworkFetchConfigCallBackHolder;
import app.core.DownloadRequest;

import java.util.concurrent.ConcurrentHashMap;

public final class ConfigHolder {
    /**
     * Shared static cache; concurrent map allows access from several threads.
     */
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();

    /** When a resource's config was last fetched from the server, by request key. */
    public static final ConcurrentHashMap<String, Long> lastRequestTimes = new ConcurrentHashMap<>();

    public final DownloadRequest store;
    public final NetworkFetchConfigCallBackHolder listener;

    /**
     * Pairs a store with a listener; neither is checked for null.
     */
    public ConfigHolder(DownloadRequest store, NetworkFetchConfigCallBackHolder listener) {
        this.store = store;
        this.listener = listener;
    }
}

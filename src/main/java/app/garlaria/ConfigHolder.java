package app.garlaria;

import core.ActionReceiver;
import app.dispatch.DynamicHolder;

import java.util.concurrent.ConcurrentHashMap;

public final class ConfigHolder {
    /**
     * Shared static cache; concurrent map allows access from several threads.
     */
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();

    public final ActionReceiver store;
    public final DynamicHolder listener;

    /**
     * Pairs a store with a listener; neither is checked for null.
     */
    public ConfigHolder(ActionReceiver store, DynamicHolder listener) {
        this.store = store;
        this.listener = listener;
    }
}

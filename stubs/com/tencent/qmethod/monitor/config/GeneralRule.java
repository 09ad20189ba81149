// Stand-in for the qmethod monitor SDK (com.tencent.qmethod.monitor), which no registry serves:
// the rule kinds that a privacy API may follow in the background and in the foreground.
package com.tencent.qmethod.monitor.config;

public enum GeneralRule {
    BACK_BAN_AND_FRONT_BAN,
    BACK_BAN_AND_FRONT_CACHE,
    BACK_BAN_AND_FRONT_NORMAL,
    BACK_BAN_AND_FRONT_STORAGE,
    BACK_CACHE_AND_FRONT_CACHE,
    BACK_CACHE_AND_FRONT_NORMAL,
    BACK_CACHE_ONLY_AND_FRONT_CACHE,
    BACK_CACHE_ONLY_AND_FRONT_CACHE_ONLY,
    BACK_CACHE_ONLY_AND_FRONT_NORMAL,
    BACK_CACHE_ONLY_AND_FRONT_STORAGE,
    BACK_NORMAL_AND_FRONT_NORMAL,
    BACK_STORAGE_AND_FRONT_STORAGE;

    /** True when the rule forbids the real call in the given app state. */
    public boolean bans(boolean background) {
        String side = name().split("_AND_")[background ? 0 : 1];
        return side.endsWith("_BAN");
    }
}

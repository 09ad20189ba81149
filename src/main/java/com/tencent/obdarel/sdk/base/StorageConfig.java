package com.tencent.obdarel.sdk.base;

/**
 * Where the SDK keeps its files: the shared cache file's name (in the app's "obdarel" dir).
 */
public final class StorageConfig {
    public static final String cacheFileName = "obdarel_records";

    private StorageConfig() {
    }
}

// Stand-in for Bugly's config provider under its R8 name (Tencent's, not served): k() is the
// process-wide provider, d() its default config, the "common" section.
package com.tencent.bugly.proguard;

public final class q4 {
    private static final q4 INSTANCE = new q4();
    private final CommonConfig defaultConfig = new CommonConfig("common");

    public static q4 k() {
        return INSTANCE;
    }

    public CommonConfig d() {
        return defaultConfig;
    }
}

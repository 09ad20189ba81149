// Stand-in for the Bugly SDK's build settings (Tencent's, not served): the report server and the
// event (atta) url, read from the system properties bugly.domain and bugly.atta.url.
package com.tencent.bugly;

public final class BuildConfigWrapper {
    private BuildConfigWrapper() {
    }

    public static String getDomain() {
        return System.getProperty("bugly.domain", "https://android.bugly.qq.com");
    }

    public static String getAttaUrl() {
        return System.getProperty("bugly.atta.url", "https://h.trace.qq.com/kv");
    }
}

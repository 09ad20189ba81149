// Stand-in for the Qimei SDK's system property reader (com.tencent.qimei.provider, not in the
// tree): android.os.SystemProperties.get through reflection, "" when unreadable.
package com.tencent.qimei.provider;

public final class SystemPropertyReader {
    private SystemPropertyReader() {
    }

    public static String getProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (Throwable t) {
            return "";
        }
    }
}

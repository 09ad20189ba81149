// Stand-in for the Qimei SDK's device-id helper (com.tencent.qimei.uin, not in the tree): only the
// flag that tells whether the SDK's native library was loaded (set by U_2.f).
package com.tencent.qimei.uin;

public final class DeviceIdUtil {
    public static volatile boolean enabled;

    private DeviceIdUtil() {
    }
}

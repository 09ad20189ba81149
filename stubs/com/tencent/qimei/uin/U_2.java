// Stand-in for the Qimei SDK's native-library loader (R8 name U_2, not in the tree): loads the named
// library from java.library.path and records in DeviceIdUtil.enabled whether it loaded. No stand-in
// library is built, so on this host it stays false and the natives' callers take their fallback.
package com.tencent.qimei.uin;

public final class U_2 {
    private U_2() {
    }

    public static void f(String library) {
        try {
            System.loadLibrary(library);
            DeviceIdUtil.enabled = true;
        } catch (Throwable t) {
            DeviceIdUtil.enabled = false;
        }
    }
}

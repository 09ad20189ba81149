// Stand-in for the Qimei SDK's permission gate (com.tencent.qimei.device, not in the tree): device
// ids are read only when the app holds READ_PHONE_STATE.
package com.tencent.qimei.device;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static boolean isGranted() {
        Context context;
        synchronized (DeviceState.class) {
            context = DeviceState.instance.context;
        }
        return context != null && context.checkCallingOrSelfPermission(
                "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
    }
}

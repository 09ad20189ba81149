/*
 * Checks the runtime permissions needed for Bluetooth scanning, asks for them if any is missing,
 * and reports GRANTED, DENIED or DENIED_ALWAYS to a static ResultDispatcher before closing. The
 * caller must set pendingCallback before starting the activity. Each report clears it, so the
 * callback fires at most once, and onDestroy reports DENIED if the activity finishes while a
 * callback is still pending.
 */
package com.melsatra.connection.data.ble;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.melsatra.insta360micsdk.internal.BluetoothPermission;
import com.melsatra.insta360micsdk.internal.ResultDispatcher;
import com.tencent.qmethod.pandoraex.monitor.G_2;
import com.tencent.qmethod.pandoraex.monitor.x_2;

public final class BlePermissionActivity extends Activity {
    /**
     * Static, so it is shared by all instances and supports only one request at a time.
     */
    public static ResultDispatcher pendingCallback;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Android 12 the dedicated Bluetooth permissions apply; older versions gate scanning
        // behind location permissions.
        final String[] required = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        // Every permission in the set must be held; the first missing one is enough to ask for the
        // whole set again.
        boolean granted = true;
        for (String p : required) {
            if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        if (granted) {
            dispatchAndFinish(BluetoothPermission.GRANTED);
        } else {
            x_2.requestPermissions(this, required, 12041);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { // 请求运行时权限后会回调此方法，判断结果做相应处理
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the request code used in onCreate; results for other codes are ignored.
        if (requestCode == 12041) {

            BluetoothPermission result;

            // An empty result array, as from an interrupted request, counts as not granted and
            // goes to the denial branch.
            boolean allGranted = grantResults.length != 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                result = BluetoothPermission.GRANTED;
            } else {

                boolean hasPermanentlyDenied = false;

                // A permission that is not granted and needs no rationale was denied for good
                for (int i = 0; i < permissions.length; i++) {
                    // The bounds check keeps a grant array shorter than the permission array from
                    // throwing; a missing entry counts as denied.
                    boolean isGranted = i < grantResults.length
                            && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    if (!isGranted && !shouldShowRequestPermissionRationale(permissions[i])) {
                        hasPermanentlyDenied = true;
                        break;
                    }
                }

                // A single permanently denied permission makes the whole result DENIED_ALWAYS. For
                // example, empty grants with no rationale shown give DENIED_ALWAYS.
                result = hasPermanentlyDenied ? BluetoothPermission.DENIED_ALWAYS : BluetoothPermission.DENIED;
            }

            dispatchAndFinish(result);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // isFinishing excludes destruction for a configuration change, where the recreated
        // instance will check again and report. After dispatchAndFinish, the callback is already
        // null, so nothing is sent twice.
        if (isFinishing()) {
            if (pendingCallback != null) pendingCallback.invoke(BluetoothPermission.DENIED);
            BlePermissionActivity.pendingCallback = null;
        }
    }
    
    private void dispatchAndFinish(BluetoothPermission result) {
        if(pendingCallback != null) pendingCallback.invoke(result);
        BlePermissionActivity.pendingCallback = null;
        this.finish();
    }

    @Override
    public final void onUserInteraction() {
        G_2.a();
        super.onUserInteraction();
    }
}

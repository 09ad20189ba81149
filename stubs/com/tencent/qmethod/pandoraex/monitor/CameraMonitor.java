// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// opening the (legacy) camera.
package com.tencent.qmethod.pandoraex.monitor;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class CameraMonitor {
    protected CameraMonitor() {
    }

    public static Camera open() {
        return Camera.open();
    }

    public static Camera open(int cameraId) {
        return Camera.open(cameraId);
    }
}

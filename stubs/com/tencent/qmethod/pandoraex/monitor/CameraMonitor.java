// Stand-in for CameraMonitor of Tencent's pandoraex privacy-monitor SDK, which no registry serves:
// open opens the camera as android.hardware.Camera.open does.
package com.tencent.qmethod.pandoraex.monitor;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public final class CameraMonitor {
    private CameraMonitor() {
    }

    public static Camera open() {
        return Camera.open();
    }

    public static Camera open(int cameraId) {
        return Camera.open(cameraId);
    }
}

/*
 * Makes the inherited camera monitor members reachable from this package; the private constructor
 * blocks instances.
 */
package com.tencent.qmethod.protection.monitor;

public final class CameraMonitor extends com.tencent.qmethod.pandoraex.monitor.CameraMonitor {

    private CameraMonitor() {
    }
}

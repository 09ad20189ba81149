/*
 * Makes the inherited audio monitor members reachable from this package; the private constructor
 * blocks instances.
 */
package com.tencent.qmethod.protection.monitor;

public final class AudioMonitor extends com.tencent.qmethod.pandoraex.monitor.AudioMonitor {

    private AudioMonitor() {
    }
}

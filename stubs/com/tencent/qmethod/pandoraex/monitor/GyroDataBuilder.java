// Stand-in for the qmethod pandoraex vivo auto-start helper (Tencent SDK, not served): its single
// instance, created when AutoStartPlugin initialises.
package com.tencent.qmethod.pandoraex.monitor;

public final class GyroDataBuilder {
    public static final GyroDataBuilder INSTANCE = new GyroDataBuilder();

    private GyroDataBuilder() {
    }
}

// Stand-in for Bugly's trace-id generator (Tencent's, not served): a new random launch id.
package com.tencent.bugly.common.trace;

import java.util.UUID;

public final class TraceGenerator {
    private static final String PROCESS_LAUNCH_ID = generateLaunchID();

    private TraceGenerator() {
    }

    /** The launch id of this process, made once. */
    public static String getProcessLaunchId() {
        return PROCESS_LAUNCH_ID;
    }

    public static String generateLaunchID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

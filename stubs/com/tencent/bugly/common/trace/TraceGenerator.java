// Stand-in for Bugly's trace-id generator (Tencent's, not served): a new random launch id.
package com.tencent.bugly.common.trace;

import java.util.UUID;

public final class TraceGenerator {
    private TraceGenerator() {
    }

    public static String generateLaunchID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

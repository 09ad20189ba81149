// Stand-in for Bugly's stack-trace text helper (Tencent's, not served).
package com.tencent.bugly.proguard;

public final class StackTraces {
    private StackTraces() {
    }

    public static String getStackTraceString(Throwable t) {
        return android.util.Log.getStackTraceString(t);
    }
}

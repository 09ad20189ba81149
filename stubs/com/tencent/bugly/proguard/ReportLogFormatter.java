// Stand-in for an outlined log-line helper of the Bugly SDK (Tencent's, not served).
package com.tencent.bugly.proguard;

public final class ReportLogFormatter {
    private ReportLogFormatter() {
    }

    public static String concat(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}

// Stand-in for RMonitor's logcat reader (LogcatFromJava, Tencent's, not served): no logcat is read on the host.
package com.tencent.rmonitor.common.logcat;

public class LogcatFromJava {
}

// Stand-in for the Bugly SDK's network-monitor settings (Tencent's, not served): whether the
// call listener keeps the calls it sees.
package com.tencent.bugly.proguard;

public class ListenerConfig {
    public boolean recordCalls = true;
}

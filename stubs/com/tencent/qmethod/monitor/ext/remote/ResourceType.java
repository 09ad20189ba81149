// Stand-in for the qmethod monitor SDK's remote resource kinds (not served).
package com.tencent.qmethod.monitor.ext.remote;

public enum ResourceType {
    UNKNOWN
}

// Stand-in for Bugly's key-value persister interface (Tencent's, not served): writes a batch of
// values; true when they were stored.
package com.tencent.bugly.proguard;

import java.util.Map;

public interface PersistDelegate {
    boolean persist(Map<String, String> values);
}

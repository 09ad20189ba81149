/* Stand-in for FastBLE's BleScanRuleConfig: the service UUIDs a scan filters on and its round timeout. */
package com.clj.fastble.scan;

import java.util.UUID;

public class BleScanRuleConfig {
    public UUID[] serviceUuids;
    public long scanTimeOut = 10_000L;
}

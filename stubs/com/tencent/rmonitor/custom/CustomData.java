// Stand-in for RMonitor's custom report data (Tencent's, not served): the reserved parameters, a
// list of strings per key, that go with each report.
package com.tencent.rmonitor.custom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomData {
    private final Map<String, List<String>> reserved = new ConcurrentHashMap<>();

    public List<String> getReservedParam(String key) {
        List<String> values = reserved.get(key);
        return values == null ? null : new ArrayList<>(values);
    }

    public void clearReservedParam(String key) {
        reserved.remove(key);
    }

    public void addStringToReservedParam(String key, String value) {
        reserved.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }
}

/*
 * Typed read access to configuration values by string key, where every getter takes a
 * caller-supplied fallback value and getKeys lists the available keys.
 */
package com.tencent.bugly.proguard;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public interface ConfigReader {
    boolean getBoolean(String key, boolean defValue);
    double getDouble(String key, double defValue);
    JSONObject getJson(String key, JSONObject defValue);
    long getLong(String key, long defValue);
    Set<String> getKeys();
    String getString(String key, String defValue);
    List<String> getStringList(String key, List<String> defValue);
}

/*
 * Declares a typed key-value store: put overloads store long, boolean, String, JSON, string-list
 * or double values, alongside clear and commit.
 */
package com.tencent.bugly.proguard;

import java.util.List;

import org.json.JSONObject;

public interface KeyValueStore {

    void clear();

    void commit();

    void put(String key, long value);

    void put(String key, boolean value);

    void put(String key, String value);

    void put(String key, JSONObject value);

    void put(String key, List<String> value);

    void put(String key, double value);
}

/*
 * Holds error details in public mutable fields and flattens them into an ordered string map.
 * Callers set the fields directly and then call toMap, which copies only the non-null strings and
 * a non-zero line number under prefixed keys.
 */
package com.tencent.bugly.proguard;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JS 错误上报结构
 */
public class JsErrorReport {

    /**
     * Prepended to every exported key name, so KEY_URL is written as "[JS] url".
     */
    public static final String JS_PREFIX = "[JS] ";
    public static final String KEY_PROJECT_ROOT = "projectRoot";
    public static final String KEY_CONTEXT = "context";
    public static final String KEY_URL = "url";
    public static final String KEY_USER_AGENT = "userAgent";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_NAME = "name";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_STACKTRACE = "stacktrace";
    public static final String KEY_FILE = "file";
    public static final String KEY_LINE_NUMBER = "lineNumber";
    public static final String KEY_COLUMN_NUMBER = "columnNumber";

    /**
     * Null means unset, and toMap skips null string fields, so no entry ever has a null value.
     */
    public String projectRoot = null;
    public String context = null;
    public String url = null;
    public String userAgent = null;
    public String language = null;
    public String name = null;
    public String message = null;
    public String stacktrace = null;
    public String file = null;
    public long lineNumber = 0;
    public long columnNumber = 0;

    /**
     * Only a subset of the fields is exported; each key carries the JS prefix.
     */
    public Map<String, String> toMap() {
        // LinkedHashMap keeps insertion order, so entries come out in the order of the checks
        // below, with at most six entries.
        Map<String, String> map = new LinkedHashMap<>();

        if (this.projectRoot != null) {
            map.put(JS_PREFIX + KEY_PROJECT_ROOT, this.projectRoot);
        }

        if (this.context != null) {
            map.put(JS_PREFIX + KEY_CONTEXT, this.context);
        }

        if (this.url != null) {
            map.put(JS_PREFIX + KEY_URL, this.url);
        }

        if (this.userAgent != null) {
            map.put(JS_PREFIX + KEY_USER_AGENT, this.userAgent);
        }

        if (this.file != null) {
            map.put(JS_PREFIX + KEY_FILE, this.file);
        }

        // Zero counts as absent. A lineNumber of 42 is stored as the string "42", while 0 adds no
        // entry.
        if (this.lineNumber != 0) {
            map.put(JS_PREFIX + KEY_LINE_NUMBER, Long.toString(this.lineNumber));
        }

        return map;
    }
}

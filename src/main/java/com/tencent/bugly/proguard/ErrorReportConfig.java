/*
 * Holds the error-report plugin's two settings, whether reporting is enabled and whether error
 * merging is disabled, and fills them from a JSON config named "error_report". A key missing from
 * the JSON leaves its field as it was, so the defaults (enabled, merging not disabled) survive a
 * partial config.
 */
package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.config.data.RBaseConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReportConfig extends RBaseConfig {
    public static final String KEY_DISABLE_ERROR_MERGE = "disable_error_merge";
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_NAME = "error_report";
    public boolean disableErrorMerge = false;
    public Boolean enabled = Boolean.valueOf(true);

    public boolean isDisableErrorMerge() {
        return this.disableErrorMerge;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public void parsePluginConfig(JSONObject json) throws JSONException {
        if (json.has(KEY_ENABLED)) {
            // If the key is present but its value is neither a boolean nor "true"/"false",
            // optBoolean falls back to true.
            this.enabled = Boolean.valueOf(json.optBoolean(KEY_ENABLED, true));
        }
        if (json.has(KEY_DISABLE_ERROR_MERGE)) {
            this.disableErrorMerge = json.optBoolean(KEY_DISABLE_ERROR_MERGE, false);
        }
    }

    @Override
    public String getName() {
        return KEY_NAME;
    }
}

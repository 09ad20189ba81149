/*
 * Holds the userinfo_report plugin settings, an on/off switch, a session switch and a session
 * threshold, filled from a JSON config by parsePluginConfig.
 */
package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.config.data.RBaseConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoReportConfig extends RBaseConfig {
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_SESSION_ENABLED = "session_enabled";
    public static final String KEY_SESSION_THRESHOLD = "session_threshold";
    public static final String PLUGIN_NAME = "userinfo_report";
    public boolean enabled = true;
    public boolean sessionEnabled = false;
    /**
     * Stays 30000 unless the config supplies session_threshold.
     */
    public long sessionThreshold = 30000;

    public long getSessionThreshold() {
        return this.sessionThreshold;
    }

    public boolean isSessionEnabled() {
        return this.sessionEnabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override // com.tencent.rmonitor.base.config.data.RBaseConfig
    public String getName() {
        return "userinfo_report";
    }

    @Override // com.tencent.rmonitor.base.config.data.RBaseConfig
    public void parsePluginConfig(JSONObject json) throws JSONException {
        // Each key is applied only when present, so absent keys keep current values instead of
        // being reset; a present value that cannot be read as the right type falls back to the
        // default passed here.
        if (json.has("enabled")) {
            this.enabled = json.optBoolean("enabled", true);
        }
        if (json.has(KEY_SESSION_ENABLED)) {
            this.sessionEnabled = json.optBoolean(KEY_SESSION_ENABLED, false);
        }
        if (json.has(KEY_SESSION_THRESHOLD)) {
            this.sessionThreshold = json.optLong(KEY_SESSION_THRESHOLD, 30000);
        }
    }
}

// Stand-in for RMonitor's plugin config (Tencent's, not served): a config section named after its
// plugin, with an on/off switch and a sample ratio.
package com.tencent.rmonitor.base.config.data;

import org.json.JSONException;
import org.json.JSONObject;

public class RPluginConfig extends RBaseConfig {
    public final String pluginName;
    public boolean enabled = false;
    public float sampleRatio = 1f;

    public RPluginConfig(String pluginName) {
        this.pluginName = pluginName;
    }

    @Override
    public String getName() {
        return pluginName;
    }

    @Override
    public void parsePluginConfig(JSONObject json) throws JSONException {
        enabled = json.optBoolean("enabled", enabled);
        sampleRatio = (float) json.optDouble("sample_ratio", sampleRatio);
    }
}

// Stand-in for RMonitor's config base (Tencent's, not served): a named config section that reads
// its fields from the section's JSON object.
package com.tencent.rmonitor.base.config.data;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RBaseConfig {
    public abstract String getName();

    public void parsePluginConfig(JSONObject json) throws JSONException {
    }

    /** Reads this config's section (its name) out of a whole config object, when present. */
    public void parseConfig(JSONObject all) throws JSONException {
        JSONObject section = all.optJSONObject(getName());
        if (section != null) parsePluginConfig(section);
    }
}

// Stand-in for RMonitor's config base (Tencent RMonitor SDK, not served): a named config section
// that reads its own keys out of the JSON the monitor's config service delivers.
package com.tencent.rmonitor.base.config.data;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RBaseConfig {
  public abstract String getName();

  public abstract void parsePluginConfig(JSONObject json) throws JSONException;
}

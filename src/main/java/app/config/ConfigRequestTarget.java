/*
 * Mutable holder for one config lookup under a fixed key: callers fill in the response JSON, a
 * switch or config value with its type, debug info, a hit sub-task id and business content, then
 * read the two values back.
 */
package app.config;

import org.json.JSONObject;

import app.delivery.ConfigValueType;

public final class ConfigRequestTarget {

    public final String key;

    public String responseJson;

    /**
     * Boxed, so getSwitchValue returns null until a caller sets it.
     */
    public Boolean switchValue;

    public String configValue;

    public ConfigValueType configValueType;

    public String debugInfo = "";

    public String hitSubTaskId = "0";

    public JSONObject bizContent;

    public ConfigRequestTarget(final String key) {
        this.key = key;
    }

    public final String getConfigValue() {
        return configValue;
    }

    public final Boolean getSwitchValue() {
        return switchValue;
    }

    @Override
    public final String toString() {
        return "GarlaRiaData(key='" + key + "', responseJsonString=" + responseJson + ", switchValue=" + switchValue + ", configValue=" + configValue + ", configValueType=" + configValueType + ", debugInfo='" + debugInfo + "', hitSubTaskID='" + hitSubTaskId + "', bizContent='" + bizContent + "')";
    }

}

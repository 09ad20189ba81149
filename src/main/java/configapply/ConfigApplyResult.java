package configapply;

/**
 * How a remote config request ended: result is one of IConfigApply$Result (update, use local,
 * error), with the server's code, message, config data, version and time.
 */
public class ConfigApplyResult {
    public int result;
    public int code;
    public String message;
    public String data;
    public String version;
    public long timestamp;
    /** The raw config, its MD5, when to fetch next and when it last changed (cached by RMonitor). */
    public org.json.JSONObject configData;
    public String md5Code = "";
    public long nextTime;
    public long latestUpdateTime;
    /** Where this result came from (for the log). */
    public String source;

    public void markSource(String source) {
        this.source = source;
    }
}

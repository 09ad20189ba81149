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
}

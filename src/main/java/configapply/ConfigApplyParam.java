package configapply;

/** What a remote config was asked for with: the app and SDK identity it applies to. */
public class ConfigApplyParam {
    public String docId;
    public String sdkVersion;
    public String packageName;
    public String packageVersionCode;
    public String versionCode;
    public String versionName;
    public String thirdId;
    public String region;

    public void copyFrom(ConfigApplyParam other) {
        if (other == null) return;
        docId = other.docId;
        sdkVersion = other.sdkVersion;
        packageName = other.packageName;
        packageVersionCode = other.packageVersionCode;
        versionCode = other.versionCode;
        versionName = other.versionName;
        thirdId = other.thirdId;
        region = other.region;
    }

    /** Takes the fields from their JSON form (keys as the field names); absent keys keep their value. */
    public void parse(org.json.JSONObject json) {
        docId = json.optString("docId", docId);
        sdkVersion = json.optString("sdkVersion", sdkVersion);
        packageName = json.optString("packageName", packageName);
        packageVersionCode = json.optString("packageVersionCode", packageVersionCode);
        versionCode = json.optString("versionCode", versionCode);
        versionName = json.optString("versionName", versionName);
        thirdId = json.optString("thirdId", thirdId);
        region = json.optString("region", region);
    }
}

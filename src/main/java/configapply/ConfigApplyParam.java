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
}

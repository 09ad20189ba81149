// Stand-in for Bugly's user/app identity record (Tencent's, not served): what each report says
// about the app, the user and the device.
package com.tencent.bugly.common.meta;

public class UserMeta {
    public String appId = "";
    public String appKey = "";
    public String appVersion = "";
    public String uin = "";
    public String buildNumber = "";
    public String sdkVersion = "";
    public android.content.SharedPreferences sharePreference;
    public android.content.SharedPreferences crashSharedPreferences;
    private String appVersionMode = "Unknown";
    private String model = "";
    private String uniqueId = "";

    public String getAppVersionMode() {
        return appVersionMode;
    }

    public void setAppVersionMode(String mode) {
        appVersionMode = mode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getUserSetUniqueID() {
        return uniqueId;
    }

    public void setUniqueID(String id) {
        uniqueId = id;
    }

    @Override
    public String toString() {
        return "UserMeta{appId=" + appId + ", appVersion=" + appVersion + ", uin=" + uin + ", mode="
                + appVersionMode + ", model=" + model + ", uniqueId=" + uniqueId + "}";
    }
}

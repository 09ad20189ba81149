// Stand-in for Bugly's app-info record (Tencent's, not served): the app's id, version, build and
// the user/device ids Bugly was given (Bugly.init / GlobalConfig), read once per process.
package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.Build;
import com.tencent.bugly.GlobalConfig;
import com.tencent.bugly.common.meta.UserMeta;

public final class AppInfo2 {
    private static volatile AppInfo2 instance;
    public final String appVersion;
    public final String buildNumber;
    public final String sdkVersion = "stand-in";
    private final String packageName;

    private AppInfo2(Context context) {
        packageName = context.getPackageName();
        String version = "";
        String build = "";
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            version = info.versionName == null ? "" : info.versionName;
            build = String.valueOf(info.getLongVersionCode());
        } catch (Exception e) {
            // unknown package: empty version
        }
        appVersion = version;
        buildNumber = build;
    }

    public static AppInfo2 getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfo2.class) {
                if (instance == null) instance = new AppInfo2(context);
            }
        }
        return instance;
    }

    private static UserMeta meta() {
        return GlobalConfig.getUserMeta();
    }

    public String getAppId() {
        String id = meta().appId;
        return id == null || id.isEmpty() ? packageName : id;
    }

    public String getUin() {
        return meta().uin;
    }

    public String getModel() {
        String m = meta().getModel();
        return m == null || m.isEmpty() ? Build.MODEL : m;
    }

    public String getUniqueId() {
        return meta().getUserSetUniqueID();
    }
}

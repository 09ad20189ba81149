// Stand-in for the Bugly crash SDK's BuglyBuilder (Tencent's, not served): the settings an app
// passes to Bugly.init.
package com.tencent.bugly.library;

public class BuglyBuilder {
    public final String appId;
    public final String appKey;
    public String uniqueId;
    public String userId;
    public String appVersion;
    public String appChannel;
    public String buildNumber;
    public boolean debugMode;

    public BuglyBuilder(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}

// Stand-in for TUICore's offline-push ext (com.tencent.qcloud.tuicore.push, not served): the JSON a
// pushed message carries in "ext", read with Gson; configInfo.fcmNotificationType picks how a
// pushed message is shown (0 notification, 1 data).
package com.tencent.qcloud.tuicore.push;

public class OfflinePushExtInfo {
    private ConfigInfo configInfo;

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public static class ConfigInfo {
        private int fcmNotificationType;

        public int getFCMNotificationType() {
            return fcmNotificationType;
        }
    }
}

// Stand-in for the Tencent TIM push SDK (com.tencent.qcloud.tim.push, classes not in the tree): the process-wide push configuration.
package com.tencent.qcloud.tim.push.config;

import android.content.Context;

import com.tencent.qcloud.tim.push.bean.ConfigBean;

public class TIMPushConfig {
    private static final TIMPushConfig INSTANCE = new TIMPushConfig();

    private volatile ConfigBean registerConfigBean;
    private volatile boolean enableFCMPrivateRing;
    private volatile int pushChannelId;
    private volatile int customBadgeNumber = -1;
    private volatile Context context;
    private volatile long runningPlatform;
    private volatile int runningScene;
    private volatile String runningSceneUser;
    private volatile int pushStatus = -1;
    private volatile boolean requestPostNotificationPermission = true;
    private volatile int postNotificationInForeground = -1;
    private volatile boolean autoRegisterPush = true;
    private volatile boolean backupChannels;
    private volatile boolean notificationPermissionDenied;
    private volatile String readJsonVersion;

    public static TIMPushConfig getInstance() {
        return INSTANCE;
    }

    public ConfigBean getRegisterConfigBean() {
        return registerConfigBean;
    }

    public void setRegisterConfigBean(ConfigBean bean) {
        registerConfigBean = bean;
    }

    public Context getContext() { return context; }
    public void setContext(Context context) { this.context = context; }
    /** The platform the app runs on (3: Flutter and others; the SDK tracks the app state there). */
    public long getRunningPlatform() { return runningPlatform; }
    public void setRunningPlatform(long platform) { runningPlatform = platform; }
    public int getRunningScene() { return runningScene; }
    public void setRunningScene(int scene, String userID) { runningScene = scene; runningSceneUser = userID; }
    /** 0 registered, 1 registration failed, -1 unregistered. */
    public int getPushStatus() { return pushStatus; }
    public void setPushStatus(int status) { pushStatus = status; }
    public boolean canRequestPostNotificationPermission() { return requestPostNotificationPermission; }
    public void enableRequestPostNotificationPermission(boolean enable) { requestPostNotificationPermission = enable; }
    /** 1 posts notifications while the app is in the foreground, 0 does not, -1 not set (by scene). */
    public int canPostNotificationInForeground() { return postNotificationInForeground; }
    public void enablePostNotificationInForeground(int enable) { postNotificationInForeground = enable; }
    public boolean getAutoRegisterPush() { return autoRegisterPush; }
    public void setAutoRegisterPush(boolean auto) { autoRegisterPush = auto; }
    public boolean isBackupChannelsEnabled() { return backupChannels; }
    public void enableBackupChannels(boolean enable) { backupChannels = enable; }
    public boolean getNotificationPermissionDenied() { return notificationPermissionDenied; }
    public void setNotificationPermissionDenied(boolean denied) { notificationPermissionDenied = denied; }
    public String getReadJsonVersion() { return readJsonVersion; }
    public void setReadJsonVersion(String version) { readJsonVersion = version; }

    public int getPushChannelId() {
        return pushChannelId;
    }

    public void setPushChannelId(int channelId) {
        pushChannelId = channelId;
    }

    /** The badge number the app sets in place of the unread total; -1 until set. */
    public void setCustomBadgeNumber(int number) {
        customBadgeNumber = number;
    }

    public int getCustomBadgeNumber() {
        return customBadgeNumber;
    }

    public boolean getEnableFCMPrivateRing() {
        return enableFCMPrivateRing;
    }
}

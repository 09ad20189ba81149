/*
 * Keeps process-wide monitoring settings in static fields and in one shared UserMeta, whose
 * setters validate input and mostly report with a boolean whether anything changed.
 * initConfigFetcher passes that UserMeta to the ConfigFetcher singleton and starts its thread on
 * the monitor looper, and initAndLoadConfig then asks the fetcher to load config. The launch
 * moment is recorded once by markAppLaunch, which both launch getters read from. Further helpers
 * decide whether a non-main process may fetch config and open a common SharedPreferences store.
 */
package com.tencent.bugly;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.ContextUtil;
import com.tencent.bugly.common.utils.ProcessUtil;
import com.tencent.bugly.proguard.PrefsProvider;
import com.tencent.bugly.proguard.BuglyConfigHolder;
import com.tencent.rmonitor.base.config.ConfigFetcher;
import com.tencent.rmonitor.base.config.IConfigLoader;
import com.tencent.rmonitor.common.logger.Logger;

public class GlobalConfig {
    public static final String LOG_TAG = "RMonitor_meta";

    public static final String VERSION_MODE_UNKNOWN = "Unknown";
    public static final String VERSION_MODE_DEBUG = "Debug";
    public static final String VERSION_MODE_GRAY = "Gray";
    public static final String VERSION_MODE_RELEASE = "Release";

    public static boolean debugMode;

    public static final UserMeta userMeta = new UserMeta();

    /**
     * Only consulted for non-main processes; with the default false, those processes report
     * fetching as disabled.
     */
    public static boolean subProcessFetchEnabled = false;

    /**
     * Zero means the launch has not been marked yet; volatile so values written on one thread are
     * seen by readers on others.
     */
    public static volatile long appLaunchTime = 0;
    public static volatile long appLaunchElapsedTime = 0;

    /**
     * 1800000 ms is 30 minutes; setCacheDataInterval replaces it only with a positive value.
     */
    public static long cacheDataInterval = 1800000L;

    /**
     * Gives the fetcher the current UserMeta and the monitor looper, and initAndLoadConfig relies
     * on this running before loadConfig.
     */
    public static void initConfigFetcher(String from) {
        UserMeta userMeta = getUserMeta();
        ConfigFetcher configFetcher = ConfigFetcher.getInstance();
        configFetcher.setUserMeta(userMeta);
        configFetcher.initConfigThread(ThreadManager.getMonitorThreadLooper());

        Logger.INSTANCE.d(LOG_TAG, "init ConfigFetcher, from: " + from + ", userMeta: " + userMeta);
    }

    public static void setDebugMode(boolean debugMode) {
        GlobalConfig.debugMode = debugMode;
    }

    /**
     * Null or empty keys return false and keep the previous key; the key itself is masked in the
     * log.
     */
    public static boolean setAppKey(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return false;
        }
        userMeta.appKey = appKey;
        Logger.INSTANCE.d(LOG_TAG, "setAppKey, appKey: ******");
        return true;
    }

    /**
     * Matching is exact and case-sensitive against the four mode constants, so "release" returns
     * false and leaves the mode unchanged, though the value is still logged.
     */
    public static boolean setAppVersionMode(String appVersionMode) {
        boolean valid = false;
        String[] validArray = {VERSION_MODE_UNKNOWN, VERSION_MODE_DEBUG, VERSION_MODE_GRAY, VERSION_MODE_RELEASE};
        for (String str : validArray) {
            if (TextUtils.equals(str, appVersionMode)) {
                userMeta.setAppVersionMode(appVersionMode);
                valid = true;
                break;
            }
        }
        Logger.INSTANCE.d(LOG_TAG, "setAppVersionMode, appVersionMode: " + appVersionMode);
        return valid;
    }

    public static UserMeta getUserMeta() {
        return userMeta;
    }

    /**
     * Returns false for empty input or an unchanged model, so BuglyConfigHolder is only updated
     * when the model really differs.
     */
    public static boolean setDeviceModel(String deviceModel) {
        if (!TextUtils.isEmpty(deviceModel) && !TextUtils.equals(deviceModel, userMeta.getModel())) {
            userMeta.setModel(deviceModel);
            BuglyConfigHolder.getInstance().setDeviceModel(deviceModel);
            Logger.INSTANCE.d(LOG_TAG, "setDeviceModel, deviceModel: " + deviceModel);
            return true;
        }
        return false;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Null is turned into "" before the comparison, and false is returned when the stored uin
     * already equals the new value.
     */
    public static boolean setUserId(String str) {
        if (str == null) {
            str = "";
        }

        if (TextUtils.equals(str, userMeta.uin)) {
            return false;
        }

        userMeta.uin = str;
        Logger.INSTANCE.d(LOG_TAG, "setUserID, userID: " + str);
        return true;
    }

    public static boolean setAppId(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }

        userMeta.appId = appId;
        Logger.INSTANCE.d(LOG_TAG, "setAppID, appID: " + appId);
        return true;
    }

    /**
     * Compares against the user-set unique ID, so passing the same ID again returns false without
     * another update.
     */
    public static boolean setDeviceId(String deviceId) {
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.equals(deviceId, getUserMeta().getUserSetUniqueID())) {
            UserMeta userMeta = getUserMeta();
            userMeta.setUniqueID(deviceId);
            Logger.INSTANCE.d(LOG_TAG, "setDeviceID, deviceID: " + deviceId);
            return true;
        }
        return false;
    }

    /**
     * Null is stored as "", while the log still shows the value as passed.
     */
    public static void setProductVersion(String productVersion) {
        userMeta.appVersion = productVersion == null ? "" : productVersion;
        Logger.INSTANCE.d(LOG_TAG, "setProductVersion, productVersion: " + productVersion);
    }

    /**
     * Only the first call records anything; both clocks are taken together so elapsed-time
     * readings start from the same moment as the wall-clock time.
     */
    public static void markAppLaunch() {
        if (appLaunchTime == 0) {
            appLaunchTime = System.currentTimeMillis();
            appLaunchElapsedTime = SystemClock.elapsedRealtime();
            Logger.INSTANCE.w(LOG_TAG, "markAppLaunch");
        }
    }

    public static void initAndLoadConfig(String from, IConfigLoader.LoadReason loadReason) {
        initConfigFetcher(from);
        ConfigFetcher.getInstance().loadConfig(loadReason);
    }

    public static long getCacheDataInterval() {
        return cacheDataInterval;
    }

    /**
     * Returns 0 before the launch is marked and clamps a negative difference to 0; e.g. marked at
     * elapsedRealtime 5000 and read at 12000 gives 7000.
     */
    public static long getAppLaunchElapsedTime() {
        long elapsed = 0;
        if (appLaunchElapsedTime != 0) {
            elapsed = SystemClock.elapsedRealtime() - appLaunchElapsedTime;
        }
        if (elapsed < 0) {
            return 0;
        }
        return elapsed;
    }

    /**
     * The main process always gets false; any other process gets true unless
     * setSubProcessFetchEnabled(true) was called.
     */
    public static boolean isSubProcessFetchDisabled() {
        if (ProcessUtil.isMainProcess(ContextUtil.getGlobalContext())) {
            return false;
        }
        return !subProcessFetchEnabled;
    }

    public static void setSubProcessFetchEnabled(boolean enabled) {
        subProcessFetchEnabled = enabled;
        Logger.INSTANCE.i(LOG_TAG, "enable sub process fetch config from server: " + enabled);
    }

    /**
     * Returns null when no global context is available, so callers must check before using the
     * result.
     */
    public static SharedPreferences getCommonSharedPreferences() {
        Context context = ContextUtil.getGlobalContext();
        if (context == null) {
            return null;
        }
        return PrefsProvider.getInstance().getSharedPreferences(context, "BUGLY_COMMON_VALUES", true);
    }

    public static long getAppLaunchTime() {
        // records the launch time first if it has not been set yet
        markAppLaunch();
        return appLaunchTime;
    }

    /**
     * Zero or negative values are ignored silently and leave the previous interval in place.
     */
    public static void setCacheDataInterval(long milliseconds) {
        if (milliseconds <= 0) {
            return;
        }

        cacheDataInterval = milliseconds;
        Logger.INSTANCE.i(LOG_TAG, "setCacheDataInterval, interval: " + milliseconds);
    }

}

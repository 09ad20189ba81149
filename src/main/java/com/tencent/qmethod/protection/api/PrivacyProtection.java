/*
 * Holds process-wide static state for a privacy-monitoring layer built on PMonitor: logger,
 * application, app status, thread executor, consent flag and whether setup has finished. init must
 * run first. It reads the package channel, stops if RightlyRegionPolicy disables it, configures
 * PMonitor sampling and per-API rules, starts PMonitor and registers a connectivity receiver.
 * Scene, consent and user-id calls reach PMonitor only after init has succeeded; before that they
 * only update local state or do nothing. Per-module configs live in ConfigRegistry.CONFIGS under
 * ConfigRegistry.LOCK; updateConfig writes them and getConfig reads them with a module-wide
 * fallback.
 */
package com.tencent.qmethod.protection.api;

import logging.CacheStore;

import app.keepalive.KeepAliveScheduler;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.pm.PackageInfoCompat;

import com.tencent.qmethod.monitor.PMonitor;
import com.tencent.qmethod.monitor.base.PMonitorInitParam;
import com.tencent.qmethod.monitor.base.defaultImpl.BumblebeeAppStateManager;
import com.tencent.qmethod.monitor.config.GeneralRule;
import com.tencent.qmethod.monitor.config.GlobalConfigType;
import com.tencent.qmethod.monitor.config.HighFrequency;
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import keepalive.KeepAlivePrefs;

import java.util.HashMap;

import channel.PackageChannelReader;

import registry.ConfigRegistry;

public class PrivacyProtection {
    private static ILogger sLog = null;
    /**
     * Kept even before init. init itself never reads it, so PMonitor learns of consent only
     * through setAgreePrivacy calls made after a successful init.
     */
    private static boolean sIsAgreePrivacy = false;
    /**
     * Turns true only after PMonitor.init has returned inside init. Every forwarding call to
     * PMonitor checks it, and a repeated init returns early once it is set.
     */
    private static boolean sRightlyInitialized = false;
    private static Application sApplication;
    /**
     * Stays 0 until a lifecycle callback runs, then holds 1 after onAppForeground and 2 after
     * onAppBackground.
     */
    private static int sAppStatus;
    private static IThreadExecutor sThreadExecutor;

    /**
     * The CacheStore bridge built in init calls this on every log call, so whatever sLog holds at
     * that moment receives PMonitor's logs.
     */
    public static ILogger getLogDelegate() {
        return sLog;
    }

    /**
     * Does nothing until init has succeeded, because PMonitor is not set up before then.
     */
    public static void enterScenePage(String customScene) {
        if (sRightlyInitialized) {
            PMonitor.enterScenePage(customScene);
        }
    }

    public static void exitScenePage(String customScene) {
        if (sRightlyInitialized) {
            PMonitor.exitScenePage(customScene);
        }
    }

    public static int getAppStatus() {
        return sAppStatus;
    }

    /**
     * Needs init to have stored an application first; while sApplication is null this throws
     * NullPointerException, and getPackageName inherits the same precondition.
     */
    public static Context getApplicationContext() {
        return sApplication.getApplicationContext();
    }

    /**
     * An empty or null module returns null without taking the lock. Otherwise the exact module and
     * systemApi entry is tried first, then the entry for the module with a null systemApi.
     * Example: with only ("m", null) registered, getConfig("m", "api") returns that module-wide
     * config.
     */
    public static Config getConfig(String module, String systemApi) {
        if (TextUtils.isEmpty(module)) {
            return null;
        }
        Config config;
        // Shares the lock that updateConfig writes under, so both lookups see the plain HashMap
        // consistently even when updates run on other threads.
        synchronized (ConfigRegistry.LOCK) {
            HashMap configs = ConfigRegistry.CONFIGS;
            config = (Config) configs.get(Config.getKey(module, systemApi));
            if (config == null) {
                // fall back to the module-wide config
                config = (Config) configs.get(Config.getKey(module, null));
            }
        }
        return config;
    }

    public static ILogger getLog() {
        return sLog;
    }

    public static String getPackageName() {
        return getApplicationContext().getPackageName();
    }

    public static IThreadExecutor getThreadExecutor() {
        return sThreadExecutor;
    }

    /**
     * Returns false for a null application, an unreadable channel or a disabled channel. Returns
     * true when already initialized or after full setup. Throws IllegalStateException if the app's
     * own package info cannot be found.
     */
    public static boolean init(Application application, ILogger logger, boolean debugMode, String appVer) throws Throwable {
        if (application == null) {
            return false;
        }
        // Stored before the channel and initialized checks, so even a call that returns false
        // replaces them, and a repeated call swaps the logger the PMonitor bridge forwards to.
        sLog = logger;
        sApplication = application;
        String channel;
        try {
            // Any failure while reading the channel is logged and ends init with false, leaving
            // PMonitor untouched.
            channel = PackageChannelReader.getChannel(application);
        } catch (Throwable t) {
            Log.w("WBRightly", "Channel unavailable, skip Rightly", t);
            return false;
        }
        // This check runs before the already-initialized test, so a disabled channel makes every
        // call return false.
        if (!RightlyRegionPolicy.isEnabledForChannel(channel)) {
            Log.i("WBRightly", "Rightly disabled for overseas channel");
            return false;
        }
        if (sRightlyInitialized) {
            return true;
        }
        Application app = sApplication;
        // Bridges PMonitor's logging to the current sLog at each call rather than capturing it
        // now. A null logger passed to init makes each forwarded log call throw
        // NullPointerException.
        CacheStore cacheLogger = new CacheStore() {
            @Override
            public void d(String tag, String msg) {
                getLogDelegate().d(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                getLogDelegate().e(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                getLogDelegate().i(tag, msg);
            }

            @Override
            public void d(String tag, String msg, Throwable th) {
                getLogDelegate().d(tag, msg, th);
            }

            @Override
            public void e(String tag, String msg, Throwable th) {
                getLogDelegate().e(tag, msg, th);
            }

            @Override
            public void i(String tag, String msg, Throwable th) {
                getLogDelegate().i(tag, msg, th);
            }
        };
        PMonitor.onAttachBaseContext(app);
        // Debug mode sets every listed scene to rate 1.0, with per-scene second arguments of 100
        // to 10000 and a global one of 2000. Release sets a global 0.05 with 100, four scenes at
        // 0.1 with 20, and keeps func_auto_monitor at 1.0 with 100.
        if (debugMode) {
            PMonitor.getConfig()
                    .updateGlobalSample(1.0, 2000)
                    .updateSceneSample("normal", 1.0, 2000)
                    .updateSceneSample("before", 1.0, 100)
                    .updateSceneSample("illegal_scene", 1.0, 100)
                    .updateSceneSample("back", 1.0, 100)
                    .updateSceneSample("high_freq", 1.0, 100)
                    .updateSceneSample("func_auto_monitor", 1.0, 100)
                    .updateSceneSample("func_http_plain_user", 1.0, 10000)
                    .updateSceneSample("func_http_plain_event", 1.0, 10000)
                    .updateSceneSample("func_traffic_user", 1.0, 10000)
                    .updateSceneSample("func_traffic_event", 1.0, 10000)
                    .updateSceneSample("func_net_stack_event", 1.0, 10000)
            ;
        } else {
            PMonitor.getConfig()
                    .updateGlobalSample(0.05, 100)
                    .updateSceneSample("before", 0.1, 20)
                    .updateSceneSample("illegal_scene", 0.1, 20)
                    .updateSceneSample("back", 0.1, 20)
                    .updateSceneSample("high_freq", 0.1, 20)
                    .updateSceneSample("func_auto_monitor", 1.0, 100);
        }
        // Added in both modes, after the sampling chosen above.
        PMonitor.getConfig().addGlobalConfig(GlobalConfigType.BAN_NORMAL_NORMAL);
        //录音/视频源监控
        PMonitor.getConfig()
                .updateRuleForAPI(
                        "recorder",
                        "AR#STRT_REC",
                        "AR#STRT_REC#M",
                        "MR#SET_AUD_SRC#I",
                        "MR#STRT")
                .rule(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_NORMAL)
                .submitRule();
        //相机监控
        PMonitor.getConfig()
                .updateRuleForAPI(
                        "camera",
                        "CAMM#OPN_CAM#SES",
                        "CAMM#OPN_CAM#SCH",
                        "CAM#OPN",
                        "CAM#OPN#I",
                        "MR#SET_VID_SRC#I")
                .rule(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_NORMAL)
                .submitRule();
        //联系人监控
        PMonitor.getConfig()
                .updateRuleForAPI(
                        "contact",
                        "CR#QUERY_CON#U[SS[SS",
                        "CR#QUERY_CON#U[SS[SSC",
                        "CR#QUERY_CON#U[SBC")
                .rule(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_NORMAL)
                .submitRule();
        //剪贴板监控
        PMonitor.getConfig()
                .updateRuleForAPI("clipboard")
                .rule(GeneralRule.BACK_BAN_AND_FRONT_NORMAL)
                .highFrequency(HighFrequency.HIGHER)
                .submitRule();
        //设备信息监控
        PMonitor.getConfig()
                .updateRuleForAPI("device")
                .rule(GeneralRule.BACK_BAN_AND_FRONT_NORMAL)
                .submitRule();
        // The module-wide device rule just above is BACK_BAN_AND_FRONT_NORMAL. This call and the
        // next two name individual device APIs and give them BACK_BAN_AND_FRONT_BAN,
        // BACK_CACHE_ONLY_AND_FRONT_STORAGE and BACK_STORAGE_AND_FRONT_STORAGE respectively.
        PMonitor.getConfig()
                .updateRuleForAPI(
                        "device",
                        "TM#G_LI_NUM",
                        "TM#G_IM",
                        "TM#G_IM#I",
                        "TM#G_DID",
                        "TM#G_DID#I",
                        "TM#G_MID",
                        "TM#G_MID#I",
                        "TM#G_SID",
                        "TM#G_SID_I",
                        "BU#SER",
                        "TM#G_UICC_INFO",
                        "SM#G_ACTIVE_SUB_L",
                        "SUBM#G_ACCESS_SUB_L",
                        "TM#G_SIM_SE_NUM",
                        "TM#G_ICCID_FROM_SUB"
                )
                .rule(GeneralRule.BACK_BAN_AND_FRONT_BAN)
                .submitRule();
        PMonitor.getConfig()
                .updateRuleForAPI("device",
                        "SE#G_AID",
                        "OAID#XIAOMI",
                        "OAID#OPPO"
                )
                .rule(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_STORAGE)
                .submitRule();
        PMonitor.getConfig()
                .updateRuleForAPI("device",
                        "BU#MODEL")
                .rule(GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE)
                .submitRule();
        //获取应用列表监控
        PMonitor.getConfig()
                .updateRuleForAPI(
                        "appinfo",
                        "PM#G_IN_APPS",
                        "PM#G_IN_PKGS",
                        "PM#G_IN_APPS_F",
                        "PM#G_IN_PKGS_F"
                ).rule(GeneralRule.BACK_CACHE_AND_FRONT_CACHE)
                .submitRule();
        //获取WI-FI状态监控
        PMonitor.getConfig()
                .updateRuleForAPI("location",
                        "WM#G_CON_INFO")
                .rule(GeneralRule.BACK_BAN_AND_FRONT_BAN)
                .submitRule();
        // These location APIs get a cache-only background rule, while the Wi-Fi connection-info
        // call just above is banned in both states.
        PMonitor.getConfig()
                .updateRuleForAPI("location",
                        "LM#G_LAST_KL",
                        "LM#REQ_LOC_UP#SLFL",
                        "LM#REQ_LOC_UP#SLFLL",
                        "LM#REQ_LOC_UP#LFCLL",
                        "LM#REQ_LOC_UP#SLFP",
                        "LM#REQ_LOC_UP#LFCP",
                        "LM#REQ_SIN_UP#SLL",
                        "LM#REQ_SIN_UP#CLL",
                        "LM#REQ_SIN_UP#SP",
                        "LM#REQ_SIN_UP#CP",
                        "TM#G_CELL_LOC",
                        "TM#G_ALL_CI",
                        "TM#REQ_CELL_UP#EC",
                        "TM#G_SER_STATE")
                .rule(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_NORMAL)
                .submitRule();
        //网络信息监控
        PMonitor.getConfig()
                .updateRuleForAPI("network",
                        "WI#G_MA_ADDR",
                        "NI#G_HW_ADDR",
                        "WI#G_SSID",
                        "WI#G_BSSID",
                        "NI#GET_EXT_INFO")
                .rule(GeneralRule.BACK_BAN_AND_FRONT_BAN)
                .submitRule();
        // The network module is split across four calls so that each API group carries its own
        // rule. The scan API here gets cache-only in the background and storage in the foreground.
        PMonitor.getConfig()
                .updateRuleForAPI("network",
                        "WM#G_SC_RES"
                )
                .rule(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_STORAGE)
                .submitRule();
        // The connected-network call is banned only in the background.
        PMonitor.getConfig()
                .updateRuleForAPI("network",
                        "WM#G_CON_NET"
                )
                .rule(GeneralRule.BACK_BAN_AND_FRONT_NORMAL)
                .submitRule();
        // The active-network-info call is cache-only in the background and normal in the
        // foreground.
        PMonitor.getConfig()
                .updateRuleForAPI("network",
                        "CM#G_ACT_NET_INFO"
                )
                .rule(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_NORMAL)
                .submitRule();
        //动态权限申请结果监控
        PMonitor.getConfig()
                .updateRuleForAPI(
                        "permission",
                        "ACT#REQ_PER#SI")
                .rule(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_NORMAL)
                .submitRule();
        //传感器监控
        PMonitor.getConfig()
                .updateRuleForAPI(
                        "sensor")
                .rule(GeneralRule.BACK_BAN_AND_FRONT_NORMAL)
                .submitRule();
        // Read from the app's own package through the InstalledAppListMonitor wrapper and reused
        // below as the build identity for PMonitor.
        long appVersionCode;
        try {
            //noinspection deprecation
            PackageInfo packageInfo = InstalledAppListMonitor.getPackageInfo(
                    app.getPackageManager(), app.getPackageName(), 0);
            // From API 28 the version code comes through PackageInfoCompat.getLongVersionCode; older
            // releases fall back to the int versionCode field.
            appVersionCode = Build.VERSION.SDK_INT >= 28
                    ? PackageInfoCompat.getLongVersionCode(packageInfo)
                    : packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Aborts init after the rules above were submitted but before PMonitor.init.
            // sRightlyInitialized therefore stays false, and a later init call repeats the whole
            // setup.
            throw new IllegalStateException("Cannot resolve Rightly symbol build identity", e);
        }
        // The version code as a decimal string fills three properties. Example: version code 1234
        // with appVer "5.1" gives APP_VERSION "5.1(1234)_DEBUG" in debug mode and "5.1(1234)"
        // otherwise.
        final String appRdmUUID = Long.toString(appVersionCode);
        // Starts PMonitor with the bridged logger, the debug flag, BumblebeeAppStateManager as
        // app-state source and a KeepAlivePrefs(24) auto-start listener, with MMKV storage,
        // permission checks and network capture turned on.
        PMonitor.init(new PMonitorInitParam.Builder(
                "YOUR_APP_ID",
                "YOUR_APP_KEY",
                app)
                .setAppProperty(
                        PMonitorInitParam.Property.APP_VERSION,
                        appVer + "(" + appRdmUUID + ")" + (debugMode ? "_DEBUG" : ""))
                .setAppProperty(
                        PMonitorInitParam.Property.APP_VERSION_CODE,
                        appRdmUUID)
                .setAppProperty(
                        PMonitorInitParam.Property.APP_RDM_UUID,
                        appRdmUUID)
                .setUseMMKVStrategy(true)
                .setIsOpenCheckPermission(true)
                .setIsOpenNetworkCapture(true)
                .setDebugMode(debugMode)
                .setLogger(cacheLogger)
                .setAutoStartListener(new KeepAlivePrefs(24))
                .setAppStateManager(BumblebeeAppStateManager.INSTANCE)
                .build());
        // Set only once PMonitor.init has returned, so the scene, consent and user-id methods
        // start forwarding from here on.
        sRightlyInitialized = true;
        // Asks PMonitor to refresh its network state on each connectivity-change broadcast. The
        // action check ignores any other intent delivered to the receiver.
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    PMonitor.updateNetworkState();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered after the flag is set, so a later init returns early at the initialized check
        // and never registers a second receiver.
        KeepAliveScheduler.registerReceiver(sApplication, broadcastReceiver, intentFilter);
        return true;
    }

    public static boolean isPrivacyAgreed() {
        return sIsAgreePrivacy;
    }

    public static void onAppBackground() {
        sAppStatus = 2;
    }

    public static void onAppForeground() {
        sAppStatus = 1;
    }

    /**
     * Always records the flag locally but forwards it only after init. Device model, brand and SDK
     * level are read and reported only when consent is granted, so those reads happen after
     * agreement.
     */
    public static void setAgreePrivacy(boolean sIsAgreePrivacy) {
        PrivacyProtection.sIsAgreePrivacy = sIsAgreePrivacy;
        if (sRightlyInitialized) {
            PMonitor.setAllowPolicy(sIsAgreePrivacy);
            if (sIsAgreePrivacy) {
                PMonitor.updateAppProperty(
                        PMonitorInitParam.Property.SYS_MODEL,
                        DeviceInfoMonitor.getModel()
                );
                // The brand comes from the protection.monitor DeviceInfoMonitor, while the model
                // above comes from the pandoraex DeviceInfoMonitor imported at the top.
                PMonitor.updateAppProperty(
                        PMonitorInitParam.Property.SYS_BRAND,
                        com.tencent.qmethod.protection.monitor.DeviceInfoMonitor.getBrand()
                );
                PMonitor.updateAppProperty(
                        PMonitorInitParam.Property.SYS_VERSION_INT,
                        Integer.toString(Build.VERSION.SDK_INT)
                );
            }
        }
    }

    public static void setThreadExecutor(IThreadExecutor sThreadExecutor) {
        PrivacyProtection.sThreadExecutor = sThreadExecutor;
    }

    /**
     * A user id set before init is dropped, because nothing stores it for later.
     */
    public static void setUserId(String userId) {
        if (sRightlyInitialized) {
            PMonitor.updateAppProperty(
                    PMonitorInitParam.Property.APP_USER_ID,
                    userId
            );
        }
    }

    /**
     * @return true if a config for the same key was already registered
     */
    public static boolean updateConfig(Config config) {
        // A null config returns false and leaves the map alone. Otherwise the config is stored
        // under its module and systemApi key, replacing any earlier one. Example: registering two
        // configs with the same module and systemApi returns false, then true, and the second one
        // wins.
        boolean replaced = false;
        if (config == null) {
            return false;
        }
        synchronized (ConfigRegistry.LOCK) {
            String key = Config.getKey(config.module, config.systemApi);
            HashMap configs = ConfigRegistry.CONFIGS;
            if (configs.get(key) != null) {
                replaced = true;
            }
            configs.put(key, config);
            return replaced;
        }
    }
}

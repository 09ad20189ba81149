// Stand-in for the qmethod monitor SDK (com.tencent.qmethod.monitor.PMonitor), which no registry
// serves: keeps the rule configuration, the consent policy, app properties and the current scene,
// and answers the privacy-call wrappers whether an API may really be called now (before consent,
// by the global strategy the app configures; after it, by the app-state rules). Listeners
// registered with registerConfigChangeListener are told when the consent policy changes; init starts
// the monitor's remote config (ConfigManager.onMonitorInit).
package com.tencent.qmethod.monitor;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qmethod.monitor.base.PMonitorInitParam;
import com.tencent.qmethod.monitor.config.GlobalConfigType;
import com.tencent.qmethod.monitor.config.RuleConfig;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumMap;
import java.util.Map;

public final class PMonitor {
    private static volatile Application application;
    public static volatile RuleConfig config = new RuleConfig();
    private static volatile PMonitorInitParam initParam;
    /** Whether the user agreed to the privacy policy (setAllowPolicy). */
    public static volatile boolean hasAgreeUserPolicy;
    private static final java.util.List<ConfigChangeListener> configChangeListeners =
            new java.util.concurrent.CopyOnWriteArrayList<>();
    private static volatile String networkState = "unknown";
    private static final Map<PMonitorInitParam.Property, String> properties =
            new EnumMap<>(PMonitorInitParam.Property.class);
    private static final Deque<String> scenes = new ArrayDeque<>();
    private static final java.util.List<String> tags = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final Map<String, String> cachedValues = new java.util.concurrent.ConcurrentHashMap<>();

    private PMonitor() {
    }

    /** Told when the monitor's configuration (the consent policy) changes. */
    public interface ConfigChangeListener {
        void onConfigChange();
    }

    public static void registerConfigChangeListener(ConfigChangeListener listener) {
        configChangeListeners.add(listener);
    }

    public static void onAttachBaseContext(Application app) {
        application = app;
    }

    public static RuleConfig getConfig() {
        return config;
    }

    public static synchronized void init(PMonitorInitParam param) {
        initParam = param;
        application = param.context;
        properties.putAll(param.properties);
        config.appId = param.appId;
        config.appKey = param.appKey;
        config.context = param.context;
        config.debug = param.debug;
        if (param.useMMKVStrategy) {
            // the monitor keeps its stores (and its config client's) in MMKV
            com.tencent.mmkv.MMKV.initialize(param.context);
        }
        if (param.appStateManager != null) {
            param.appStateManager.init(param.context);
        }
        updateNetworkState();
        log("PMonitor init appId=" + param.appId + " debug=" + param.debug);
        com.tencent.qmethod.monitor.config.ConfigManager.onMonitorInit();
    }

    /** The report path (ReporterMachine) needs no setup beyond its thread, which starts with it. */
    public static void initNetworkComponentIfNotInit() {
        com.tencent.qmethod.monitor.report.base.reporter.ReporterMachine.INSTANCE.getClass();
    }

    public static boolean isInit() {
        return initParam != null;
    }

    public static void setAllowPolicy(boolean allow) {
        boolean changed = hasAgreeUserPolicy != allow;
        hasAgreeUserPolicy = allow;
        if (changed) {
            for (ConfigChangeListener listener : configChangeListeners) {
                listener.onConfigChange();
            }
        }
    }

    public static boolean isAllowPolicy() {
        return hasAgreeUserPolicy;
    }

    public static void updateAppProperty(PMonitorInitParam.Property property, String value) {
        synchronized (properties) {
            properties.put(property, value);
        }
    }

    public static String getAppProperty(PMonitorInitParam.Property property) {
        synchronized (properties) {
            // "unknown" is the monitor's sentinel for a property the host app has not supplied.
            String value = properties.get(property);
            return value != null ? value : "unknown";
        }
    }

    public static void enterScenePage(String scene) {
        synchronized (scenes) {
            scenes.push(scene);
        }
    }

    public static void exitScenePage(String scene) {
        synchronized (scenes) {
            scenes.remove(scene);
        }
    }

    public static void updateNetworkState() {
        Application app = application;
        if (app == null) {
            return;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            networkState = info == null || !info.isConnected() ? "none" : info.getTypeName();
        } catch (Throwable t) {
            networkState = "unknown";
        }
    }

    /**
     * Whether the API may really be called now: before init every call is let through; after it,
     * before consent the global strategy decides, then the submitted rule of the API (or of its
     * module) for the current app state.
     */
    public static boolean isCallAllowed(String module, String api) {
        PMonitorInitParam param = initParam;
        if (param == null) {
            return true;
        }
        if ("ban".equals(beforeConsentStrategy())) {
            log("banned " + module + "#" + api + " before consent");
            return false;
        }
        RuleConfig.ConfigRule rule = config.findRule(module, api);
        if (rule == null || rule.rule == null) {
            return true;
        }
        boolean background = param.appStateManager != null && !param.appStateManager.isAppOnForeground();
        boolean allowed = !rule.rule.bans(background);
        if (!allowed) {
            log("banned " + module + "#" + api + (background ? " in background" : " in foreground"));
        }
        return allowed;
    }

    /**
     * The strategy the submitted rule of the API (or its module) names for the current app state, in
     * lower case ("ban", "cache_only", "cache", "storage", "normal"); "normal" before init or with no rule.
     * Before consent it is the one the global config names.
     */
    public static String strategyOf(String module, String api) {
        PMonitorInitParam param = initParam;
        String before = param == null ? null : beforeConsentStrategy();
        if (before != null) {
            return before;
        }
        RuleConfig.ConfigRule rule = param == null ? null : config.findRule(module, api);
        if (rule == null || rule.rule == null) {
            return "normal";
        }
        boolean background = param.appStateManager != null && !param.appStateManager.isAppOnForeground();
        return rule.rule.name().split("_AND_")[background ? 0 : 1].replaceFirst("^(BACK|FRONT)_", "").toLowerCase(java.util.Locale.ROOT);
    }

    /** Before consent, the strategy the global config names first (BAN_NORMAL_NORMAL: "ban"); else null. */
    private static String beforeConsentStrategy() {
        if (hasAgreeUserPolicy || config.globalConfigs.isEmpty()) {
            return null;
        }
        GlobalConfigType global = config.globalConfigs.iterator().next();
        return global.name().split("_")[0].toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * Tags the reports that follow with a business tag; engageNewTag starts a new tag group (the
     * earlier tags are dropped). The id is the caller's sequence number, kept with the tag.
     */
    public static void appendTag(String tag, boolean engageNewTag, long id) {
        if (engageNewTag) {
            tags.clear();
        }
        tags.add(tag + "#" + id);
    }

    /** Keeps the last value a privacy API returned, for the cache rules and later readers. */
    public static void cacheValue(String module, String api, String value) {
        if (value == null) {
            cachedValues.remove(module + "#" + api);
        } else {
            cachedValues.put(module + "#" + api, value);
        }
    }

    /** The last value cached for the API, or null. */
    public static String getCachedValue(String module, String api) {
        return cachedValues.get(module + "#" + api);
    }

    private static void log(String msg) {
        PMonitorInitParam param = initParam;
        if (param != null && param.logger != null) {
            param.logger.i("PMonitor", msg);
        }
    }
}

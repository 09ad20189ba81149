// Stand-in for the qmethod monitor SDK: the monitor configuration that PMonitor.getConfig()
// returns. Rules are kept per "module#api#page"; sampling per scene; plus the init identity (app id/key,
// context, debug).
package com.tencent.qmethod.monitor.config;

import com.tencent.qmethod.monitor.config.builder.APIRuleBuilder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class RuleConfig {
    /** One submitted rule. */
    public static final class ConfigRule {
        public final String module;
        public final String api;
        public final String page;
        public GeneralRule rule;
        public HighFrequency highFrequency;
        public Silence silence;
        public CacheTime cacheTime;
        public String ruleBeforeStrategy;

        public ConfigRule(String module, String api, String page) {
            this.module = module;
            this.api = api;
            this.page = page;
        }
    }

    /** The host app's identity and debug switch, as handed to PMonitor.init. */
    public String appId = "";
    public String appKey = "";
    public android.app.Application context;
    public boolean debug;
    public final Map<String, ConfigRule> rules = new LinkedHashMap<>();
    public final Map<String, double[]> sceneSamples = new LinkedHashMap<>();
    public final Set<GlobalConfigType> globalConfigs = new LinkedHashSet<>();
    public double globalRate = 1.0;
    public int globalMaxReport = 0;

    public static String key(String module, String api, String page) {
        return module + "#" + (api == null ? "" : api) + "#" + (page == null ? "" : page);
    }

    public RuleConfig updateGlobalSample(double rate, int maxReport) {
        globalRate = rate;
        globalMaxReport = maxReport;
        return this;
    }

    public RuleConfig updateSceneSample(String scene, double rate, int maxReport) {
        sceneSamples.put(scene, new double[] {rate, maxReport});
        return this;
    }

    public RuleConfig addGlobalConfig(GlobalConfigType type) {
        globalConfigs.add(type);
        return this;
    }

    public APIRuleBuilder updateRuleForAPI(String module, String... apis) {
        return new APIRuleBuilder(this, module, new LinkedHashSet<>(Arrays.asList(apis)));
    }

    /** The rule for an API: its own entry first, then the module-wide one; null when none. */
    public ConfigRule findRule(String module, String api) {
        ConfigRule own = rules.get(key(module, api, ""));
        return own != null ? own : rules.get(key(module, "", ""));
    }
}

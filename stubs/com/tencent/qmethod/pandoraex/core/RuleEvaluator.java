// Stand-in for the qmethod pandoraex SDK's rule engine (not served): the strategy of an API call is
// the one PMonitor's submitted rule names for the current app state; a strategy the API's config
// doesn't support (other than "normal") becomes "ban".
package com.tencent.qmethod.pandoraex.core;

import com.tencent.qmethod.monitor.PMonitor;

public final class RuleEvaluator {
    private RuleEvaluator() {
    }

    public static RuleResult evaluate(String module, String api, RuleConfig config, Object extra) {
        String strategy = PMonitor.strategyOf(module, api);
        if (!"normal".equals(strategy) && (config == null || !config.strategies.contains(strategy))) {
            strategy = "ban";
        }
        return new RuleResult(module, api, strategy);
    }
}

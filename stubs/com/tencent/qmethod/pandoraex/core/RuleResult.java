// Stand-in for the qmethod pandoraex SDK's rule decision (not served): the strategy an API call
// follows now ("normal" = call it, "ban", "cache_only", "memory" ...).
package com.tencent.qmethod.pandoraex.core;

public final class RuleResult {
    public final String module;
    public final String api;
    public final String strategy;

    public RuleResult(String module, String api, String strategy) {
        this.module = module;
        this.api = api;
        this.strategy = strategy;
    }
}

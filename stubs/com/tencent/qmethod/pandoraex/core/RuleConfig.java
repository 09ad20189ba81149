// Stand-in for the qmethod pandoraex SDK's per-API rule config (not served): the scenes, the
// strategies the API supports (ban, cache_only, memory ...) and its cache time, as the shell-command
// handlers fill it.
package com.tencent.qmethod.pandoraex.core;

import java.util.HashSet;
import java.util.Set;

public final class RuleConfig {
    public final int type;
    public String name;
    public String module;
    public final Set<String> scenes = new HashSet<>();
    public final Set<String> strategies = new HashSet<>();
    public Object frequency;
    public Object silence;
    public Object background;
    public boolean reportStack;
    public Object extra;
    public long cacheTime;
    public Object sampleRule;
    public Object timeRule;
    public Object customRule;

    public RuleConfig(int type) {
        this.type = type;
    }
}

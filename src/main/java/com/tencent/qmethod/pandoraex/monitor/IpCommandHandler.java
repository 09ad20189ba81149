/*
 * Handles "ip" commands by evaluating a runtime rule for "R#IP". When the rule allows the call,
 * the command runs and its output is cached under its argument list. When it does not, a cached
 * output may be returned instead. Each path returns an array starting with "echo".
 */
package com.tencent.qmethod.pandoraex.monitor;

import app.memory.Logger2;
import com.tencent.qmethod.pandoraex.core.RuleEvaluator;

import com.tencent.qmethod.pandoraex.core.RuleConfig;

import com.tencent.qmethod.pandoraex.core.RuleResult;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public final class IpCommandHandler implements ViewRegistry {
    /**
     * Maps the Arrays.toString form of a command to its last output. It is public and not set in
     * this class, so it must be assigned before handleCommand runs, or the put throws.
     */
    public ConcurrentHashMap responseCache;

    @Override
    public final int canHandle(String[] command) {
        // Only the first token is checked; an empty array throws ArrayIndexOutOfBoundsException.
        return "ip".equals(command[0]) ? 1 : -1;
    }

    @Override
    public final String[] handleCommand(int matchType, String[] command) {
        ConcurrentHashMap cache = this.responseCache;
        HashSet scenes = new HashSet<>();
        HashSet strategies = com.huawei.hms.adapter.a_2.x(scenes, "ban", "cache_only", "memory");
        RuleConfig config = new RuleConfig(1);
        config.name = null;
        config.module = null;
        config.scenes.addAll(scenes);
        config.strategies.addAll(strategies);
        config.frequency = null;
        config.silence = null;
        config.background = null;
        config.reportStack = false;
        config.extra = null;
        config.cacheTime = 100L;
        config.sampleRule = null;
        config.timeRule = null;
        config.customRule = null;
        RuleResult result = RuleEvaluator.evaluate("runtime", "R#IP", config, null);
        if (Logger2.shouldInvokeApi(result)) {
            String key = Arrays.toString(command);
            String output = MouseMessageBuilder.runCommand(command);
            cache.put(key, output);
            return new String[]{"echo", output};
        }
        if (Logger2.shouldUseCache(result.strategy)) {
            // This uses the same Arrays.toString key as the write above, so only an identical
            // argument list hits.
            String key = Arrays.toString(command);
            String cached = (String) cache.get(key);
            if (cached != null) {
                return new String[]{"echo", cached};
            }
        }
        // A bare "echo" is returned when the rule blocks the call and no cached output applies.
        return new String[]{"echo"};
    }
}

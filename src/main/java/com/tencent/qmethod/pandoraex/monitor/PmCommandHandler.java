/*
 * Handles "pm list package" commands by evaluating a runtime rule for "R#PM". The original command
 * is either passed through unchanged or replaced with a bare "echo".
 */
package com.tencent.qmethod.pandoraex.monitor;

import app.memory.Logger2;
import com.tencent.qmethod.pandoraex.core.RuleEvaluator;

import com.tencent.qmethod.pandoraex.core.RuleConfig;

import java.util.HashSet;

public final class PmCommandHandler implements ViewRegistry {
    @Override
    public final int canHandle(String[] command) {
        // command[0] is read before the length check, so an empty array still throws; the check
        // guards only indexes 1 and 2.
        return ("pm".equals(command[0]) && command.length >= 3 && "list".equals(command[1]) && "package".equals(command[2])) ? 1 : -1;
    }

    @Override
    public final String[] handleCommand(int matchType, String[] command) {
        HashSet scenes = new HashSet<>();
        HashSet strategies = com.huawei.hms.adapter.a_2.w(scenes, "ban", "cache_only");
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
        if (Logger2.shouldInvokeApi(RuleEvaluator.evaluate("runtime", "R#PM", config, null))) {
            // An allowed call gets back the caller's own array, not a copy.
            return command;
        }
        return new String[]{"echo"};
    }
}

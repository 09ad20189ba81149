// Stand-in for RMonitor's plugin list (Tencent's, not served): the config of every plugin, and of
// the stable ones; the host runs no RMonitor plugin, so both are empty.
package com.tencent.rmonitor.base.config;

import com.tencent.rmonitor.base.config.data.RPluginConfig;

import java.util.Collections;
import java.util.List;

public final class PluginCombination {
    public static final List<RPluginConfig> stablePlugins = Collections.emptyList();
    public static final List<RPluginConfig> allPlugin = Collections.emptyList();

    private PluginCombination() {
    }
}

// Stand-in for Bugly's "common" config section (Tencent's, not served).
package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.config.data.RPluginConfig;

public class CommonConfig extends RPluginConfig {
    public CommonConfig(String name) {
        super(name);
    }
}

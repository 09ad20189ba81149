/*
 * Config creator that builds a CommonConfig only for the "common" key and returns null for any
 * other key, in both of its factory methods.
 */
package com.tencent.bugly.common.config.creator;

import com.tencent.bugly.proguard.CommonConfig;
import com.tencent.rmonitor.base.config.IConfigCreator;
import com.tencent.rmonitor.base.config.data.RBaseConfig;
import com.tencent.rmonitor.base.config.data.RPluginConfig;

public class CommonConfigCreator implements IConfigCreator {
    @Override
    public RBaseConfig createConfig(String bizKey) {
        // Calling equals on the constant means a null bizKey yields null instead of throwing.
        if ("common".equals(bizKey)) {
            return new CommonConfig(bizKey);
        } else {
            return null;
        }
    }

    @Override
    public RPluginConfig createPluginConfig(String bizKey) {
        if ("common".equals(bizKey)) {
            return new CommonConfig(bizKey);
        } else {
            return null;
        }
    }
}

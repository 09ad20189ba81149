// Stand-in for RMonitor's config factory registry (Tencent's, not served): asks its creators in
// the order they were added; the first that knows the key makes the config.
package com.tencent.rmonitor.base.config.data;

import com.tencent.rmonitor.base.config.IConfigCreator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigCreatorProxy implements IConfigCreator {
    private final List<IConfigCreator> creators = new CopyOnWriteArrayList<>();

    public ConfigCreatorProxy(IConfigCreator first) {
        if (first != null) creators.add(first);
    }

    public void addCreator(IConfigCreator creator) {
        creators.add(creator);
    }

    @Override
    public RBaseConfig createConfig(String bizKey) {
        for (IConfigCreator c : creators) {
            RBaseConfig config = c.createConfig(bizKey);
            if (config != null) return config;
        }
        return null;
    }

    @Override
    public RPluginConfig createPluginConfig(String bizKey) {
        for (IConfigCreator c : creators) {
            RPluginConfig config = c.createPluginConfig(bizKey);
            if (config != null) return config;
        }
        return null;
    }
}

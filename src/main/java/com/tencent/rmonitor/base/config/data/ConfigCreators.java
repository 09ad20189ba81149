/*
 * Exposes one static ConfigCreatorProxy instance, constructed with a null argument.
 */
package com.tencent.rmonitor.base.config.data;

public abstract class ConfigCreators {
    public static final ConfigCreatorProxy creatorProxy = new ConfigCreatorProxy(null);
}

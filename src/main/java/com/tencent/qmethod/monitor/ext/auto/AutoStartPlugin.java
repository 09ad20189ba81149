/*
 * Extension plugin singleton. Its init only forces GyroDataBuilder's static initialization, and
 * its config update uses the interface's default implementation.
 */
package com.tencent.qmethod.monitor.ext.auto;

import com.tencent.qmethod.monitor.ext.base.IExtensionPlugin;
import com.tencent.qmethod.pandoraex.monitor.GyroDataBuilder;

public final class AutoStartPlugin implements IExtensionPlugin {

    public static final AutoStartPlugin INSTANCE = new AutoStartPlugin();

    private AutoStartPlugin() {
    }

    @Override
    public String getName() {
        return "AutoStartPlugin";
    }

    @Override
    public void init() {
        // Reading the field triggers the class's static initialization.
        Object vivoAutoStartHelper = GyroDataBuilder.INSTANCE;
    }

    @Override
    public void updateConfig() {
        // This class has no fields, so it delegates to the interface's shared default.
        IExtensionPlugin.DefaultImpls.updateConfig(this);
    }
}

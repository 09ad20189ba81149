/*
 * Implements DeviceInfoAdapter by forwarding brand and model to static getters on two same-named
 * DeviceInfoMonitor classes from different packages.
 */
package app.device2;

import com.tencent.qmethod.protection.monitor.DeviceInfoMonitor;
import com.tencent.cylaza.protocol.DeviceInfoAdapter;

public final class DeviceInfoAdapter2 implements DeviceInfoAdapter {

    @Override
    public final String getBrand() {
        return DeviceInfoMonitor.getBrand();
    }

    @Override
    public final String getModel() {
        return com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor.getModel();
    }
}

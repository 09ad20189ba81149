/*
 * Supplies the MAC address from DeviceIdUtil, kept in the shared DeviceState under that object's
 * monitor. A null result is fetched again on the next call, and the constructor argument is
 * ignored.
 */
package com.tencent.qimei.identity;

import com.tencent.qimei.uin.DeviceIdUtil;
import com.tencent.qimei.device.DeviceState;

public class MacAddressSupplier implements IdSupplier {

    public MacAddressSupplier(DeviceInfoCache deviceInfoCache) {
    }

    @Override
    public String supply() {
        DeviceState deviceState;
        synchronized (DeviceState.class) {
            deviceState = DeviceState.instance;
        }
        String macAddress;
        synchronized (deviceState) {
            if (deviceState.macAddress == null) {
                deviceState.macAddress = DeviceIdUtil.getMacAddress();
            }
            macAddress = deviceState.macAddress;
        }
        return macAddress;
    }
}

/*
 * Supplies the secure id, building it with DeviceIdUtil's fallback builder only while
 * DeviceState.secureId is empty. It locks secureIdLock, the same lock the slot-8 supplier in
 * DeviceInfoCache uses, so both return whichever value was built first.
 */
package com.tencent.qimei.identity;

import android.text.TextUtils;

import com.tencent.qimei.uin.DeviceIdUtil;
import com.tencent.qimei.device.DeviceState;

public class SecureIdSupplier implements IdSupplier {

    public SecureIdSupplier(DeviceInfoCache deviceInfoCache) {
    }

    @Override
    public String supply() {
        DeviceState deviceState;
        synchronized (DeviceState.class) {
            deviceState = DeviceState.instance;
        }
        String secureId;
        synchronized (deviceState.secureIdLock) {
            if (TextUtils.isEmpty(deviceState.secureId)) {
                deviceState.secureId = DeviceIdUtil.buildSecureIdFallback(deviceState.context);
            }
            secureId = deviceState.secureId;
        }
        return secureId;
    }
}

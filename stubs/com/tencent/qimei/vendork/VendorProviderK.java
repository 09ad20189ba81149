// Stand-in for the Qimei SDK's Samsung OAID provider (com.tencent.qimei.vendork, not in the tree): the Samsung device-id service (transaction 1).
package com.tencent.qimei.vendork;

import android.content.Intent;
import com.tencent.qimei.provider.CarrierIdProvider;

public class VendorProviderK extends CarrierIdProvider {
    public VendorProviderK() {
        super(context -> readBinderString(context, new Intent().setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService"), "com.samsung.android.deviceidservice.IDeviceIdService", 1, false));
    }
}

// Stand-in for the Qimei SDK's Coolpad OAID provider (com.tencent.qimei.coolpad, not in the tree): the Coolpad device-id service (transaction 2 with the package name).
package com.tencent.qimei.coolpad;

import android.content.Intent;
import com.tencent.qimei.provider.CarrierIdProvider;

public class VendorProviderC extends CarrierIdProvider {
    public VendorProviderC() {
        super(context -> readBinderString(context, new Intent().setClassName("com.coolpad.deviceidsupport", "com.coolpad.deviceidsupport.DeviceIdService"), "com.coolpad.deviceidsupport.IDeviceIdManager", 2, true));
    }
}

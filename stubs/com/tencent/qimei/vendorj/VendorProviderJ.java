// Stand-in for the Qimei SDK's Xiaomi OAID provider (com.tencent.qimei.vendorj, not in the tree): reads through the carrier SDK's Xiaomi provider (com.cmic.gen.sdk.OaidProvider).
package com.tencent.qimei.vendorj;

import android.content.Intent;
import com.tencent.qimei.provider.CarrierIdProvider;

public class VendorProviderJ extends CarrierIdProvider {
    public VendorProviderJ() {
        super(context -> new com.cmic.gen.sdk.OaidProvider(context).getOaid());
    }
}

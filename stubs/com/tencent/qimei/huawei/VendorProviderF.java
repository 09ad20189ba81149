// Stand-in for the Qimei SDK's Huawei OAID provider (com.tencent.qimei.huawei, not in the tree): reads through the carrier SDK's Huawei provider (com.cmic.gen.sdk.OaidFetcher).
package com.tencent.qimei.huawei;

import android.content.Intent;
import com.tencent.qimei.provider.CarrierIdProvider;

public class VendorProviderF extends CarrierIdProvider {
    public VendorProviderF() {
        super(context -> new com.cmic.gen.sdk.OaidFetcher(context).getOaid());
    }
}

// Stand-in for the Qimei SDK's Nubia OAID provider (com.tencent.qimei.vendorn, not in the tree): reads through the carrier SDK's Nubia provider (com.cmic.gen.sdk.NubiaOaidProvider).
package com.tencent.qimei.vendorn;

import android.content.Intent;
import com.tencent.qimei.provider.CarrierIdProvider;

public class VendorProviderN extends CarrierIdProvider {
    public VendorProviderN() {
        super(context -> new com.cmic.gen.sdk.NubiaOaidProvider(context).getOaid());
    }
}

// Stand-in for the Qimei SDK's Meizu OAID provider (com.tencent.qimei.vendorm, not in the tree): reads through the carrier SDK's Meizu provider (com.cmic.gen.sdk.MeizuOaidProvider).
package com.tencent.qimei.vendorm;

import android.content.Intent;
import com.tencent.qimei.provider.CarrierIdProvider;

public class VendorProviderM extends CarrierIdProvider {
    public VendorProviderM() {
        super(context -> new com.cmic.gen.sdk.MeizuOaidProvider(context).getOaid());
    }
}

// Stand-in for the Qimei SDK's Lenovo OAID provider (com.tencent.qimei.vendorl, not in the tree): reads through the carrier SDK's ZUI provider (com.cmic.gen.sdk.ZuiDidProvider).
package com.tencent.qimei.vendorl;

import android.content.Intent;
import com.tencent.qimei.provider.CarrierIdProvider;

public class VendorProviderL extends CarrierIdProvider {
    public VendorProviderL() {
        super(context -> new com.cmic.gen.sdk.ZuiDidProvider(context).getDid());
    }
}

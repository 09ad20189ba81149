// Stand-in for the Honor OAID service contract the Qimei SDK uses (com.tencent.qimei.oaid, not in
// the tree): requests whose answers come back through an OaidServiceCallback.
package com.tencent.qimei.oaid;

import android.os.IInterface;

public interface OaidListener extends IInterface {
    void requestOaid(OaidServiceCallback callback);

    void requestVaid(OaidServiceCallback callback);
}

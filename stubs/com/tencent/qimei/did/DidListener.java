// Stand-in for the Qimei SDK's DID-service listener (com.tencent.qimei.did, not in the tree): the
// provider that HsdidConnector hands the connected DID service to.
package com.tencent.qimei.did;

import android.os.IInterface;

public interface DidListener extends IInterface {
    void handleDidService(DidAidlService service);
}

// Stand-in for the Qimei SDK's MSA-provider type (com.tencent.qimei.oaid2, not in the tree): what an
// OaidConnector reports its connected service to.
package com.tencent.qimei.oaid2;

public interface OaidProvider {
}

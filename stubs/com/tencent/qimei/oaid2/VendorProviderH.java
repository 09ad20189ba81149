// Stand-in for the Qimei SDK's MSA OAID provider as InitTask names it (com.tencent.qimei.oaid2, not
// in the tree): the MSA provider (MsaIdProvider, bound through the tree's OaidConnector).
package com.tencent.qimei.oaid2;

public class VendorProviderH extends MsaIdProvider {
}

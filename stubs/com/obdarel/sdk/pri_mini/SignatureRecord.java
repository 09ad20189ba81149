// Stand-in for the overseas risk SDK (the maker's, not served): one app signature as CacheStore.getAppSignature
// records it (SDK version, "package_hex").
package com.obdarel.sdk.pri_mini;

public final class SignatureRecord {
    public String version;
    public String value;
}

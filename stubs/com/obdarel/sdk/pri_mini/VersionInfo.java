// Stand-in for the overseas risk SDK (the maker's, not served): the SDK version a signature record carries
// (CodecUtil's version name; no build suffix is known).
package com.obdarel.sdk.pri_mini;

public final class VersionInfo {
    public static final String version = CodecUtil.versionName;
    public static final String build = "";

    private VersionInfo() {
    }
}

// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk.SdkConfig, not in the tree): the
// app id the SDK was initialized with.
package com.zalvetia.sdk;

public final class SdkConfig {
    public static volatile String appId = "";

    private SdkConfig() {}
}

// Stand-in for the Tencent IM SDK (com.tencent.imsdk, not served): the SDK configuration given to initSDK.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    public int logLevel = 3;
}

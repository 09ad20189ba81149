// Stand-in for the Tencent IM SDK (com.tencent.imsdk, not served): the device token bound to the account for offline push.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushConfig {
    public final long businessID;
    public final String token;

    public V2TIMOfflinePushConfig(long businessID, String token) {
        this.businessID = businessID;
        this.token = token;
    }
}

// Stand-in for Huawei HMS push (vendor SDK, not served): the token of the HMS push service, another
// program on the device; the token it hands out is set through serviceToken by a test or the
// driver (null: the service refuses with 907135000, as without HMS Core).
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    public static volatile String serviceToken;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (appId == null || appId.isEmpty()) {
            throw new ApiException(907135001, "app id missing");
        }
        String token = serviceToken;
        if (token == null) {
            throw new ApiException(907135000, "HMS Core not available");
        }
        return token;
    }
}

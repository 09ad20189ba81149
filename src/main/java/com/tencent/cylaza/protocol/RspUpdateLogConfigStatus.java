/*
 * Reply to the status report, holding just a return code and message.
 */
package com.tencent.cylaza.protocol;

import com.google.gson.annotations.SerializedName;

public final class RspUpdateLogConfigStatus {
    @SerializedName(value = "ret_code")
    public int code;

    @SerializedName(value = "ret_msg")
    public String msg;
}

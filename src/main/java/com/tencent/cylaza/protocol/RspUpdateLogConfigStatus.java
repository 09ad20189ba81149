package com.tencent.cylaza.protocol;

import json.JsonField;

public final class RspUpdateLogConfigStatus {
    /**
     * Carries only the outcome code and message.
     */
    @JsonField(value = "ret_code")
    public int code;

    @JsonField(value = "ret_msg")
    public String msg;
}

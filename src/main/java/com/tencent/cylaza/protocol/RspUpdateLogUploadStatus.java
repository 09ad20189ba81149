package com.tencent.cylaza.protocol;

import json.JsonField;

public final class RspUpdateLogUploadStatus {
    @JsonField(value = "ret_code")
    public int code;

    @JsonField(value = "ret_msg")
    public String msg;

    /**
     * 服务端时间
     */
    @JsonField(value = "server_time")
    public long serverTime;

    /**
     * 上报链接
     */
    @JsonField(value = "upload_url")
    public String uploadUrl;

    /**
     * 临时秘钥信息
     */
    @JsonField(value = "cos_secret_info")
    public TmpCosSecretInfo cosSecretInfo;
}

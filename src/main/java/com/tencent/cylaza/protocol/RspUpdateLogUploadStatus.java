/*
 * Reply to the upload status request: return code and message, server time, an upload link, and
 * temporary secret credentials for the upload.
 */
package com.tencent.cylaza.protocol;

import com.google.gson.annotations.SerializedName;

public final class RspUpdateLogUploadStatus {
    @SerializedName(value = "ret_code")
    public int code;

    @SerializedName(value = "ret_msg")
    public String msg;

    /**
     * 服务端时间
     */
    @SerializedName(value = "server_time")
    public long serverTime;

    /**
     * 上报链接
     */
    @SerializedName(value = "upload_url")
    public String uploadUrl;

    /**
     * 临时秘钥信息
     */
    @SerializedName(value = "cos_secret_info")
    public TmpCosSecretInfo cosSecretInfo;
}

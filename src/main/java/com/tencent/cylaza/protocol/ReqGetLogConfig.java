/*
 * Request body for fetching log configuration; version and seq have no @SerializedName, so Gson
 * uses their field names as JSON keys by default.
 */
package com.tencent.cylaza.protocol;

import com.google.gson.annotations.SerializedName;

/**
 * 获取日志配置请求
 */
public final class ReqGetLogConfig {
    /**
     * 版本号
     */
    public String version;

    public long seq;

    /**
     * 时间戳
     */
    @SerializedName(value = "time_stamp")
    public long timestamp;

    @SerializedName(value = "is_color_state")
    public boolean isColorState;

    @SerializedName(value = "client_info")
    public ClientInfo clientInfo;
}

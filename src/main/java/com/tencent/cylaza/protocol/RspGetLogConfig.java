/*
 * Server reply to the log-config request: a return code and message, version, server time, a
 * suggested request interval, and optional coloring and pull-log sections.
 */
package com.tencent.cylaza.protocol;

import com.google.gson.annotations.SerializedName;

public final class RspGetLogConfig {
    @SerializedName(value = "ret_code")
    public int code;

    @SerializedName(value = "ret_msg")
    public String msg;

    /**
     * 版本号
     */
    public String version;

    /**
     * 服务端时间
     */
    @SerializedName(value = "server_time")
    public long serverTime;

    /**
     * 建议请求间隔
     */
    @SerializedName(value = "cfg_time_interval")
    public int reqInterval;

    /**
     * Gson leaves this null when the reply omits color_info.
     */
    @SerializedName(value = "color_info")
    public ColorInfo colorInfo;

    @SerializedName(value = "pull_log_info")
    public PullLogInfo pullLogInfo;
}

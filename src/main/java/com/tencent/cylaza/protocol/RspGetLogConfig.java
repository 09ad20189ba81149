package com.tencent.cylaza.protocol;

import json.JsonField;

public final class RspGetLogConfig {
    /**
     * Checking the return code comes before reading the other fields.
     */
    @JsonField(value = "ret_code")
    public int code;

    @JsonField(value = "ret_msg")
    public String msg;

    /**
     * 版本号
     */
    public String version;

    /**
     * 服务端时间
     */
    @JsonField(value = "server_time")
    public long serverTime;

    /**
     * 建议请求间隔
     */
    @JsonField(value = "cfg_time_interval")
    public int reqInterval;

    /**
     * Both nested objects are null when the server leaves them out.
     */
    @JsonField(value = "color_info")
    public ColorInfo colorInfo;

    @JsonField(value = "pull_log_info")
    public PullLogInfo pullLogInfo;
}

package com.tencent.cylaza.protocol;

import json.JsonField;

import java.util.List;

/**
 * 上报染色状态相关
 */
public final class ReqUpdateLogConfigStatus {

    /**
     * Has no JsonField annotation, so it goes out under the field name "seq".
     */
    public long seq;

    /**
     * 时间戳
     */
    @JsonField(value = "time_stamp")
    public long timestamp;

    /**
     * 染色指令
     */
    @JsonField(value = "color_log_cmd_info")
    public ColorLogCmdInfo colorLogCmdInfo;

    /**
     * 拉日志指令
     */
    @JsonField(value = "pull_log_cmd_infos")
    public List<PullLogCmdInfo> pullLogCmdInfos;

    @JsonField(value = "client_info")
    public ClientInfo clientInfo;
}

/*
 * Status report request carrying a seq, a timestamp, one coloring task id, several pull task ids
 * and client info; seq is keyed by its field name by default.
 */
package com.tencent.cylaza.protocol;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 上报染色状态相关
 */
public final class ReqUpdateLogConfigStatus {

    public long seq;

    /**
     * 时间戳
     */
    @SerializedName(value = "time_stamp")
    public long timestamp;

    /**
     * 染色指令
     */
    @SerializedName(value = "color_log_cmd_info")
    public ColorLogCmdInfo colorLogCmdInfo;

    /**
     * 拉日志指令
     */
    @SerializedName(value = "pull_log_cmd_infos")
    public List<PullLogCmdInfo> pullLogCmdInfos;

    @SerializedName(value = "client_info")
    public ClientInfo clientInfo;
}

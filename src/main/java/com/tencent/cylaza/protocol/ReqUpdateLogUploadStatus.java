/*
 * Request telling the server how one pull-log upload went, keyed by a single pull task id. Besides
 * seq, timestamp and client info it carries the upload trigger and status, the encryption version,
 * the stored path, free-form extension text, a failure category with detail text, and auto-log
 * info.
 */
package com.tencent.cylaza.protocol;

import com.google.gson.annotations.SerializedName;

/**
 * 通知server日志上报执行状态信息
 */
public final class ReqUpdateLogUploadStatus {
    public long seq;

    /**
     * 时间戳
     */
    @SerializedName(value = "time_stamp")
    public long timestamp;

    /**
     * 拉日志指令
     */
    @SerializedName(value = "pull_log_cmd_info")
    public PullLogCmdInfo pullLogCmdInfo;

    @SerializedName(value = "client_info")
    public ClientInfo clientInfo;

    /**
     * 上报触发类型
     */
    @UploadType
    @SerializedName(value = "upload_type")
    public int uploadType;

    /**
     * 上报状态
     */
    @UploadStatus
    @SerializedName(value = "upload_status")
    public int uploadStatus;

    /**
     * 上报日志加密版本号
     */
    @SerializedName(value = "encrypted_version")
    public String encryptedVersion;

    /**
     * 上报日志的cos路径
     */
    @SerializedName(value = "cos_url")
    public String cosUrl;

    /**
     * 扩展信息
     */
    @SerializedName(value = "ext_info")
    public String extInfo;

    /**
     * 上报失败状态分类
     */
    @UploadLogFailReasonType
    @SerializedName(value = "reason_type")
    public int reasonType;

    /**
     * 上报失败具体原因
     */
    @SerializedName(value = "upload_fail_reason")
    public String uploadFailReason;

    /**
     * 静默日志信息
     */
    @SerializedName(value = "auto_log_info")
    public AutoLogInfo autoLogInfo;
}

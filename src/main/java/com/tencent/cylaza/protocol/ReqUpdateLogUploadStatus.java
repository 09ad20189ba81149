package com.tencent.cylaza.protocol;

import json.JsonField;

/**
 * 通知server日志上报执行状态信息
 */
public final class ReqUpdateLogUploadStatus {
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
     * 拉日志指令
     */
    @JsonField(value = "pull_log_cmd_info")
    public PullLogCmdInfo pullLogCmdInfo;

    /**
     * The int fields below carry annotations that limit them to their named value sets; they
     * default to 0 when unset.
     */
    @JsonField(value = "client_info")
    public ClientInfo clientInfo;

    /**
     * 上报触发类型
     */
    @UploadType
    @JsonField(value = "upload_type")
    public int uploadType;

    /**
     * 上报状态
     */
    @UploadStatus
    @JsonField(value = "upload_status")
    public int uploadStatus;

    /**
     * 上报日志加密版本号
     */
    @JsonField(value = "encrypted_version")
    public String encryptedVersion;

    /**
     * 上报日志的cos路径
     */
    @JsonField(value = "cos_url")
    public String cosUrl;

    /**
     * 扩展信息
     */
    @JsonField(value = "ext_info")
    public String extInfo;

    /**
     * 上报失败状态分类
     */
    @UploadLogFailReasonType
    @JsonField(value = "reason_type")
    public int reasonType;

    /**
     * 上报失败具体原因
     */
    @JsonField(value = "upload_fail_reason")
    public String uploadFailReason;

    /**
     * 静默日志信息
     */
    @JsonField(value = "auto_log_info")
    public AutoLogInfo autoLogInfo;
}

/*
 * Wraps only a pull task id, set through the constructor and written to JSON as pull_task_id.
 */
package com.tencent.cylaza.protocol;

import com.google.gson.annotations.SerializedName;

/**
 * 拉日志任务
 */
public final class PullLogCmdInfo {
    @SerializedName(value = "pull_task_id")
    public long taskId;

    public PullLogCmdInfo(long taskId) {
        this.taskId = taskId;
    }
}

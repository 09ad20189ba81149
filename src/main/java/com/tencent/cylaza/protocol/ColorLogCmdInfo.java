/*
 * Holds only a coloring task id, set through the constructor and written to JSON as color_task_id.
 */
package com.tencent.cylaza.protocol;

import com.google.gson.annotations.SerializedName;

/**
 * 染色任务
 */
public final class ColorLogCmdInfo {
    @SerializedName(value = "color_task_id")
    public long taskId;

    public ColorLogCmdInfo(long taskId) {
        this.taskId = taskId;
    }
}

/*
 * Gson-mapped coloring command from the server: a task id, an end timestamp and a level
 * constrained by @LogLevel.
 */
package com.tencent.cylaza.protocol;

import com.google.gson.annotations.SerializedName;

public final class ColorCmdDetail {
    @SerializedName(value = "color_task_id")
    public long taskId;

    @SerializedName(value = "color_end_stamp")
    public long endTimestamp;

    @LogLevel
    @SerializedName(value = "color_level")
    public int level;
}

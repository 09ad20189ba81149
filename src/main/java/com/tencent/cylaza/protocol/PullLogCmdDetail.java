/*
 * One pull-log command from the server: a task id, a start and end timestamp window, and a list of
 * specific paths.
 */
package com.tencent.cylaza.protocol;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PullLogCmdDetail {
    @SerializedName(value = "pull_task_id")
    public long taskId;

    @SerializedName(value = "pull_start_stamp")
    public long startTimestamp;

    @SerializedName(value = "pull_end_stamp")
    public long endTimestamp;

    @SerializedName(value = "specific_paths")
    public List<String> pathList;
}

package com.tencent.cylaza.protocol;

import json.JsonField;

import java.util.List;

public final class PullLogCmdDetail {
    @JsonField(value = "pull_task_id")
    public long taskId;

    /**
     * Start and end stamps bound the pull window; both are read as given, with no order check
     * here.
     */
    @JsonField(value = "pull_start_stamp")
    public long startTimestamp;

    @JsonField(value = "pull_end_stamp")
    public long endTimestamp;

    /**
     * Null when the key is missing; an empty list and null are kept apart.
     */
    @JsonField(value = "specific_paths")
    public List<String> pathList;
}

package com.tencent.cylaza.protocol;

import json.JsonField;

import java.util.List;

public final class PullLogInfo {
    /**
     * Null when the response carries no pull commands.
     */
    @JsonField(value = "pull_cmd_infos")
    public List<PullLogCmdDetail> cmdInfos;
}

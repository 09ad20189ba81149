/*
 * Holds the pull-log command details; Gson leaves the list null when the key is absent.
 */
package com.tencent.cylaza.protocol;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PullLogInfo {
    @SerializedName(value = "pull_cmd_infos")
    public List<PullLogCmdDetail> cmdInfos;
}

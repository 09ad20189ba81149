/*
 * Gson payload pairing a label and optional summary with query entries serialized as
 * index_map_infos.
 */
package com.tencent.cylaza.protocol

import com.google.gson.annotations.SerializedName

class AutoLogInfo(@JvmField var label: String, @JvmField var summary: String?,
    @field:SerializedName(value = "index_map_infos")
    @JvmField var queryInfoList: List<ExtQueryInfo>?)

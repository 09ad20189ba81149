package com.tencent.cylaza.protocol

import f5.b_2

/**
 * queryInfoList is written under the wire name "index_map_infos"; label and summary keep their
 * field names.
 */
class AutoLogInfo(@JvmField var label: String, @JvmField var summary: String?,
    @field:b_2(value = "index_map_infos")
    @JvmField var queryInfoList: List<ExtQueryInfo>?)

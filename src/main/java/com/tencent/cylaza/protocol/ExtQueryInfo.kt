/*
 * Gson query entry whose strings are cut at construction by CommonUtils.cutToBytes, with a limit
 * of 128 for key and source and 512 for ext info and jump URL; a null optional value stays null
 * without that call.
 */
package com.tencent.cylaza.protocol

import app.util2.CommonUtils
import com.google.gson.annotations.SerializedName

class ExtQueryInfo(queryKey: String, source: String, extInfo: String? = null, jumpUrl: String? = null) {
    @SerializedName(value = "index_key")
    @JvmField
    val queryKey: String = CommonUtils.cutToBytes(128, queryKey)
    @JvmField
    val source: String = CommonUtils.cutToBytes(128, source)
    @SerializedName(value = "ext_info")
    @JvmField
    val extInfo: String? = if (extInfo != null) CommonUtils.cutToBytes(512, extInfo) else null
    @SerializedName(value = "jump_url")
    @JvmField
    val jumpUrl: String? = if (jumpUrl != null) CommonUtils.cutToBytes(512, jumpUrl) else null
}

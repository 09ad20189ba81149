/*
 * Long-term coloring state as parsed by Gson: whether it is enabled, and which @LogLevel value
 * applies.
 */
package com.tencent.cylaza.protocol;

import com.google.gson.annotations.SerializedName;

public final class ColorStateLongTerm {
    /**
     * 是否是长期染色
     */
    @SerializedName(value = "is_color_guid_long_term")
    public boolean enabled;

    @LogLevel
    @SerializedName(value = "color_level")
    public int level;
}

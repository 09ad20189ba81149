package com.tencent.cylaza.protocol;

import json.JsonField;

public final class ColorStateLongTerm {
    /**
     * 是否是长期染色
     */
    @JsonField(value = "is_color_guid_long_term")
    public boolean enabled;

    /**
     * Uses the same key and LogLevel range as ColorCmdDetail.level.
     */
    @LogLevel
    @JsonField(value = "color_level")
    public int level;
}

package com.tencent.cylaza.protocol;

import json.JsonField;

public final class ColorInfo {
    /**
     * Any of these nested objects stays null when its key is absent from the response.
     */
    @JsonField(value = "color_cmd")
    public ColorCmdDetail colorCmd;

    @JsonField(value = "color_state_long_term")
    public ColorStateLongTerm colorStateLongTerm;

    @JsonField(value = "reset_color_level")
    public boolean resetColorLevel;
}

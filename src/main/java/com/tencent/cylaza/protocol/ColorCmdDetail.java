package com.tencent.cylaza.protocol;

import json.JsonField;

public final class ColorCmdDetail {
    /**
     * Every long field here is taken from the JSON key in its annotation, not from the field name.
     */
    @JsonField(value = "color_task_id")
    public long taskId;

    @JsonField(value = "color_end_stamp")
    public long endTimestamp;

    /**
     * Level values are limited to those allowed by LogLevel.
     */
    @LogLevel
    @JsonField(value = "color_level")
    public int level;
}

/*
 * Groups the server's coloring data for Gson: the current command, the long-term state, and a flag
 * asking to reset the level.
 */
package com.tencent.cylaza.protocol;

import com.google.gson.annotations.SerializedName;

public final class ColorInfo {
    @SerializedName(value = "color_cmd")
    public ColorCmdDetail colorCmd;

    @SerializedName(value = "color_state_long_term")
    public ColorStateLongTerm colorStateLongTerm;

    @SerializedName(value = "reset_color_level")
    public boolean resetColorLevel;
}

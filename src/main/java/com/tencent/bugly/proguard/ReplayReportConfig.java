/*
 * Holds replay-report settings read from a JSON config object and exposes them through getters.
 * parsePluginConfig overwrites only the keys present in the JSON, so an absent key keeps its
 * current value, initially disabled, LOW quality and frame rate 1. Quality arrives as an integer 1
 * to 3 and is turned into a quality level through QUALITY_MAP.
 */
package com.tencent.bugly.proguard;

import com.tencent.bugly.common.replay.BuglyReplayOptions;
import com.tencent.rmonitor.base.config.data.RBaseConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayReportConfig extends RBaseConfig {

    public static final String REPORT_NAME_KEY = "replay_report";
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_QUALITY = "quality";
    public static final String KEY_FRAME_RATE = "frame_rate";
    public static final int MIN_QUALITY = 1;
    public static final int MAX_QUALITY = 3;
    public int frameRate = 1;
    public BuglyReplayOptions.BuglyReplayQuality quality = BuglyReplayOptions.BuglyReplayQuality.LOW;
    public Boolean enabled = false;
    /**
     * Filled once by the static block below with 1, 2 and 3 mapped to LOW, MEDIUM and HIGH.
     */
    public static final Map<Integer, BuglyReplayOptions.BuglyReplayQuality> QUALITY_MAP = new HashMap<>();

    static {
        QUALITY_MAP.put(1,
                BuglyReplayOptions.BuglyReplayQuality.LOW);
        QUALITY_MAP.put(2,
                BuglyReplayOptions.BuglyReplayQuality.MEDIUM);
        QUALITY_MAP.put(3,
                BuglyReplayOptions.BuglyReplayQuality.HIGH);
    }

    public int getFrameRate() {
        return frameRate;
    }

    public BuglyReplayOptions.BuglyReplayQuality getQuality() {
        return quality;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * A null enabled counts as disabled here, unlike getEnabled, which returns it as is.
     */
    public boolean isReplayReportEnabled() {
        return Boolean.TRUE.equals(enabled);
    }


    @Override
    public String getName() {
        return REPORT_NAME_KEY;
    }

    @Override
    public void parsePluginConfig(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has(KEY_ENABLED)) {
            // A value that cannot be read as a boolean becomes false.
            enabled = jsonObject.optBoolean(KEY_ENABLED, false);
        }

        if (jsonObject.has(KEY_QUALITY)) {
            // getInt throws JSONException for a non-numeric value, while an out-of-range value
            // such as 5 is skipped and the previous quality stays.
            int quality = jsonObject.getInt(KEY_QUALITY);
            if (quality >= MIN_QUALITY && quality <= MAX_QUALITY) {
                this.quality = QUALITY_MAP.get(quality);
            }
        }

        if (jsonObject.has(KEY_FRAME_RATE)) {
            // A value that cannot be read as a number falls back to 1, and no range check applies.
            frameRate = jsonObject.optInt(KEY_FRAME_RATE, 1);
        }
    }
}

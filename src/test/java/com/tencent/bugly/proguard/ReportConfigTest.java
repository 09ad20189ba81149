/*
 * Parses JSON into three report config sections and checks the creator. Keys that are given are
 * applied, and keys that are absent keep what the object already held. A second parse with fewer
 * keys leaves earlier values in place, and an out-of-range quality is ignored. CommonConfigCreator
 * builds the "common" config and returns null for an unknown name.
 */
package com.tencent.bugly.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.bugly.common.config.creator.CommonConfigCreator;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bugly's report config sections: keys given override, keys absent keep the defaults. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportConfigTest {
    @Test
    public void sectionsParseTheirKeys() throws Exception {
        UserInfoReportConfig user = new UserInfoReportConfig();
        user.parsePluginConfig(new JSONObject("{\"session_enabled\":true,\"session_threshold\":5000}"));
        // The JSON has no "enabled" key, yet the section reports itself enabled by default.
        assertTrue(user.isEnabled());
        assertTrue(user.isSessionEnabled());
        // A JSON int of 5000 is read back as a long threshold.
        assertEquals(5000L, user.getSessionThreshold());

        ErrorReportConfig error = new ErrorReportConfig();
        error.parsePluginConfig(new JSONObject("{\"enabled\":false}"));
        assertFalse(error.getEnabled());
        // Only "enabled" was given, so error merging keeps its default of false.
        assertFalse(error.isDisableErrorMerge());

        ReplayReportConfig replay = new ReplayReportConfig();
        // A quality of 3 maps to HIGH.
        replay.parsePluginConfig(new JSONObject("{\"quality\":3,\"frame_rate\":2}"));
        assertEquals(com.tencent.bugly.common.replay.BuglyReplayOptions.BuglyReplayQuality.HIGH, replay.getQuality());
        replay.parsePluginConfig(new JSONObject("{\"quality\":9}"));
        // A quality of 9 matches no level and is ignored, leaving HIGH from the previous parse.
        assertEquals(com.tencent.bugly.common.replay.BuglyReplayOptions.BuglyReplayQuality.HIGH, replay.getQuality());
        // frame_rate was absent from the second JSON, so the 2 from the first parse survives.
        assertEquals(2, replay.getFrameRate());

        CommonConfigCreator creator = new CommonConfigCreator();
        assertEquals("common", creator.createConfig("common").getName());
        // An unknown plugin name gets null rather than a default config.
        assertNull(creator.createPluginConfig("other"));
    }
}

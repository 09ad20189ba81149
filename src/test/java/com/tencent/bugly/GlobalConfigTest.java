/*
 * Calls GlobalConfig's static setters in sequence and checks both their boolean results and the
 * stored values. A setter returns true only when the value is accepted and differs from the
 * current one. The whole method shares one state, so order matters: a repeated value returns false
 * because the first call already stored it.
 */
package com.tencent.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bugly's global settings: only known version modes, only changes count, bad intervals ignored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GlobalConfigTest {
    @Test
    public void settingRules() {
        assertTrue(GlobalConfig.setAppVersionMode("Gray"));
        // An unknown mode is refused and leaves "Gray" in place.
        assertFalse(GlobalConfig.setAppVersionMode("Beta"));
        assertEquals("Gray", GlobalConfig.getUserMeta().getAppVersionMode());

        // An empty key is refused.
        assertFalse(GlobalConfig.setAppKey(""));
        assertTrue(GlobalConfig.setUserId("u1"));
        assertFalse(GlobalConfig.setUserId("u1"));
        assertTrue(GlobalConfig.setDeviceModel("Pixel"));
        assertFalse(GlobalConfig.setDeviceModel("Pixel"));

        long before = GlobalConfig.getCacheDataInterval();
        // A negative interval is ignored and is not stored.
        GlobalConfig.setCacheDataInterval(-5);
        assertEquals(before, GlobalConfig.getCacheDataInterval());
        GlobalConfig.setCacheDataInterval(1000);
        assertEquals(1000, GlobalConfig.getCacheDataInterval());

        long launch = GlobalConfig.getAppLaunchTime();
        // The launch time is fixed once read, so a second read gives the same value.
        assertEquals(launch, GlobalConfig.getAppLaunchTime());
        // The main process always fetches config.
        assertFalse(GlobalConfig.isSubProcessFetchDisabled());
    }
}

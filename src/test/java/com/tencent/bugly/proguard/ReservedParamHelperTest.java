/*
 * Sets the primary and secondary reserved params, including an empty one, and checks that the same
 * text comes back. Version info is persisted and read back. After a reserved param is set to an
 * empty string, syncing still returns the persisted version info.
 */
package com.tencent.bugly.proguard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Reserved report params: "|"-separated text in, the same text out; the version info is kept across starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReservedParamHelperTest {
    @Test
    public void paramsAndVersionInfo() {
        ReservedParamHelper.setPrimaryParam("a|b|c");
        assertEquals("a|b|c", ReservedParamHelper.getPrimaryParam());
        ReservedParamHelper.setSecondaryParam("");
        // An empty string comes back as empty, not as null.
        assertEquals("", ReservedParamHelper.getSecondaryParam());
        ReservedParamHelper.persistVersionInfo("k1:v1|k2:v2");
        assertEquals("k1:v1|k2:v2", ReservedParamHelper.readVersionInfo());
        ReservedParamHelper.setReservedParam("a11", "");
        // Clearing a11 leaves the persisted "k1:v1|k2:v2" as what syncVersionInfo returns.
        assertEquals("k1:v1|k2:v2", ReservedParamHelper.syncVersionInfo());
    }
}

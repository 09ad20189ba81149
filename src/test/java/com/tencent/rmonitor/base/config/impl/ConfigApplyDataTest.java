/*
 * Checks ConfigApplyData.isApplyParamChange, which compares the param a stored config was made
 * with against a current one.
 */
package com.tencent.rmonitor.base.config.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import configapply.ConfigApplyParam;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A stored config stays valid while the app/SDK identity it was fetched for is unchanged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigApplyDataTest {
    @Test
    public void paramChange() {
        ConfigApplyParam p = new ConfigApplyParam();
        p.packageName = "a";
        p.versionName = "1.0";
        ConfigApplyData data = new ConfigApplyData(p, null, false);
        ConfigApplyParam same = new ConfigApplyParam();
        same.copyFrom(p);
        // A copy with equal fields counts as unchanged, so the comparison is by value, not by
        // identity.
        assertFalse(data.isApplyParamChange(same));
        same.versionName = "1.1";
        // Changing only versionName, from 1.0 to 1.1, is enough to count as a change.
        assertTrue(data.isApplyParamChange(same));
        // A null param counts as changed rather than failing.
        assertTrue(data.isApplyParamChange(null));
    }
}

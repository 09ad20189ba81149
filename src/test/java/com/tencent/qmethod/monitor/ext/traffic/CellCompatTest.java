package com.tencent.qmethod.monitor.ext.traffic;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.TelephonyManager;

import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;
import com.tencent.qmethod.pandoraex.monitor.ResultNotifier;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CellCompatTest {

    /** The cells last read through the wrapper become CellData; CDMA takes its MCC from the cached SIM operator. */
    @Test
    public void cellsReadThroughTheWrapperAreConverted() {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        ShadowTelephonyManager shadow = org.robolectric.Shadows.shadowOf(tm);
        CellInfoGsm gsm = new CellInfoGsm();
        gsm.setCellIdentity(new CellIdentityGsm(4100, 28001, 0, 0, "460", "01", null, null, java.util.Collections.emptyList()));
        CellInfoCdma cdma = new CellInfoCdma();
        cdma.setCellIdentity(new CellIdentityCdma(/* nid */ 7, /* sid */ 13, /* bid */ 5, Integer.MAX_VALUE, Integer.MAX_VALUE, null, null));
        shadow.setAllCellInfo(Arrays.<CellInfo>asList(gsm, cdma));
        ResultNotifier.getAllCellInfo(tm);

        // no SIM operator cached yet: the CDMA cell is left out
        List<CellData> cells = CellCompat.INSTANCE.getAllCellInfo();
        assertEquals(1, cells.size());
        assertEquals(new CellData(CellCompat.GSM, 460, 1, 4100, 28001), cells.get(0));

        // the SIM operator is read after consent, in the foreground
        com.tencent.qmethod.monitor.base.defaultImpl.BumblebeeAppStateManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        com.tencent.qmethod.protection.api.PrivacyProtection.setAgreePrivacy(true);
        org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup();
        shadow.setSimOperator("46003");
        DeviceInfoMonitor.getSimOperator(tm);
        cells = CellCompat.INSTANCE.getAllCellInfo();
        assertEquals(2, cells.size());
        assertEquals(new CellData(CellCompat.CDMA, 460, 13, 7, 5), cells.get(1));
    }
}

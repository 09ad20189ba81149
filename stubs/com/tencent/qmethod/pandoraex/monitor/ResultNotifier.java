// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// cell identity reads; lastCellLInfo keeps the last cell list read.
package com.tencent.qmethod.pandoraex.monitor;

import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

public final class ResultNotifier {
    public static volatile List<CellInfo> lastCellLInfo;

    private ResultNotifier() {
    }

    public static List<CellInfo> getAllCellInfo(TelephonyManager tm) {
        List<CellInfo> infos = tm.getAllCellInfo();
        lastCellLInfo = infos;
        return infos;
    }

    public static int getCid(CellIdentityGsm identity) {
        return identity.getCid();
    }

    public static int getBaseStationId(CellIdentityCdma identity) {
        return identity.getBasestationId();
    }

    public static int getCellCid(CellIdentityLte identity) {
        return identity.getCi();
    }

    public static int getCellCid(CellIdentityWcdma identity) {
        return identity.getCid();
    }
}

/*
 * Turns the last cell-tower list cached by ResultNotifier into CellData records, one per GSM,
 * CDMA, LTE or WCDMA cell. getAllCellInfo delegates to getAllCellInfo17, which passes each cell to
 * create and keeps only non-null results. CDMA cells take their first code from a stored SIM
 * operator string, not from the cell identity.
 */
package com.tencent.qmethod.monitor.ext.traffic

import storage.AccelerationDataBuilder

import android.annotation.TargetApi
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma

import com.tencent.qmethod.pandoraex.monitor.ResultNotifier

object CellCompat {

    // Radio technology types stored in CellData
    const val GSM = 2
    const val CDMA = 3
    const val WCDMA = 4
    const val LTE = 5

    /**
     * Any other CellInfo subtype yields null, so that cell is left out of the result.
     */
    @TargetApi(17)
    private fun create(cell: CellInfo): CellData? {
        if (cell is CellInfoGsm) {
            val cellIdentity = cell.cellIdentity
            return CellData(GSM, cellIdentity.mcc, cellIdentity.mnc, cellIdentity.lac,
                ResultNotifier.getCid(cellIdentity))
        }

        if (cell is CellInfoCdma) {
            val cellIdentity = cell.cellIdentity
            // The CDMA system id and network id fill the slots that GSM uses for mnc and lac.
            val op = AccelerationDataBuilder.dataStore.getString("device", "TM#G_SIM_OP")
            return if (op != null) {
                // A missing, short or non-numeric operator string drops the cell; for example
                // "46003" gives 460.
                try {
                    // The first three digits of the SIM operator are the MCC
                    CellData(CDMA, Integer.parseInt(op.substring(0, 3)), cellIdentity.systemId,
                        cellIdentity.networkId, ResultNotifier.getBaseStationId(cellIdentity))
                } catch (ex: Exception) {
                    null
                }
            } else {
                null
            }
        }

        if (cell is CellInfoLte) {
            val cellIdentity = cell.cellIdentity
            // LTE puts its tracking area code where GSM and WCDMA put lac.
            return CellData(LTE, cellIdentity.mcc, cellIdentity.mnc, cellIdentity.tac,
                ResultNotifier.getCellCid(cellIdentity))
        }

        if (cell is CellInfoWcdma) {
            val cellIdentity = cell.cellIdentity
            return CellData(WCDMA, cellIdentity.mcc, cellIdentity.mnc, cellIdentity.lac,
                ResultNotifier.getCellCid(cellIdentity))
        }

        return null
    }


    @TargetApi(17)
    private fun getAllCellInfo17(): ArrayList<CellData> {
        val result = ArrayList<CellData>()
        val infos = ResultNotifier.lastCellLInfo
        // A null or empty cache gives an empty list, never null.
        if (infos == null || infos.isEmpty()) {
            return result
        }
        infos.forEach { cell -> create(cell)?.run { result.add(this) } }
        return result
    }

    /**
     * Each call builds a new list, so callers may change it.
     */
    fun getAllCellInfo(): ArrayList<CellData> = getAllCellInfo17()
}

package com.tencent.qmethod.monitor.ext.traffic

/** One cell the device sees: radio type (CellCompat.GSM ...), country, network, area and cell id. */
data class CellData(
    val radioType: Int,
    val mcc: Int,
    val mnc: Int,
    val areaCode: Int,
    val cellId: Int,
)

// Stand-in for the qmethod monitor SDK's flare persistence (not served): the counters collected from
// the recorder are added to the day's file <filesDir>/qmethod_flare/<yyyyMMdd> (comma-separated);
// they are saved when the app goes to the background (nothing is to be done on coming back).
package com.tencent.qmethod.monitor.ext.flare

import com.tencent.qmethod.monitor.base.util.AppInfo
import network.NetworkHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DataPersistenceManager {
    fun dir(): File = File(AppInfo.context.filesDir, "qmethod_flare").apply { mkdirs() }

    fun dayName(time: Long): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(time))

    fun read(file: File): IntArray? =
        if (file.isFile) file.readText().split(",").mapNotNull { it.trim().toIntOrNull() }.toIntArray() else null

    @Synchronized
    fun saveIncrementDataToDisk() {
        val counts = NetworkHelper.flareRecorder?.collectAndReset() ?: return
        val file = File(dir(), dayName(System.currentTimeMillis()))
        val saved = read(file)
        val sum = IntArray(counts.size) { counts[it] + (saved?.getOrNull(it) ?: 0) }
        file.writeText(sum.joinToString(","))
    }

    fun onBackground() {
        saveIncrementDataToDisk()
    }

    fun onForeground() {
    }
}

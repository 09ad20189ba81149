// Stand-in for the qmethod monitor SDK's flare collector (not served): the saved counts of the days
// before today become one report (attribute: day -> {"<apiId>_<sceneId>": count}, non-zero only);
// the collected days' files are removed.
package com.tencent.qmethod.monitor.ext.flare

import org.json.JSONObject

class FlareData(val eventTime: Long, val attribute: JSONObject)

object FlareDataCollector {
    private fun previousDays() =
        DataPersistenceManager.dir().listFiles().orEmpty()
            .filter { it.name < DataPersistenceManager.dayName(System.currentTimeMillis()) }
            .sortedBy { it.name }

    @Synchronized
    fun collectAndPrepareData(): FlareData? {
        val days = previousDays()
        val attribute = JSONObject()
        for (file in days) {
            val counts = DataPersistenceManager.read(file) ?: continue
            val day = JSONObject()
            counts.forEachIndexed { index, count ->
                if (count != 0) {
                    day.put("${index / FlareManager.SCENARIO_COUNT}_${index % FlareManager.SCENARIO_COUNT}", count)
                }
            }
            if (day.length() > 0) {
                attribute.put(file.name, day)
            }
        }
        days.forEach { it.delete() }
        return if (attribute.length() > 0) FlareData(System.currentTimeMillis() / 1000, attribute) else null
    }

    @Synchronized
    fun cleanupPreviousDaysLogs() {
        previousDays().forEach { it.delete() }
    }
}

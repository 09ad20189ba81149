package app.sampling

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The event report's config as BusinessReportManager stores it: how many events one batch takes,
 * the delay before a flush, and the sampling rate per event name ("samplingMap").
 */
class SamplingConfig {
    var maxBatchSize: Int = 0
    var reportDelay: Long = 0L
    var payload: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    /** The stored form that BusinessReportManager reads back. */
    fun toJson(): JSONObject = JSONObject()
        .put("maxBatchSize", maxBatchSize)
        .put("reportDelay", reportDelay)
        .put("samplingMap", JSONObject(payload as Map<*, *>))
}

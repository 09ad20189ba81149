package app.memory

import android.util.Log
import app.cache.CacheRequest
import app.task4.BackgroundTask

/**
 * The request cache: buckets of requests by key, each request counted once however often it is
 * recorded (CacheWriteTask). The flush task (BackgroundTask kind 2) runs five minutes after the
 * first record and then every five minutes, flushing what the buckets hold.
 */
object CacheStore {
    @JvmField
    val lock = Any()

    @JvmField
    val buckets = HashMap<Any?, Any?>()

    @JvmField
    var scheduled = false

    @JvmField
    val flushTask: Runnable = BackgroundTask(2)

    val cleanupTask: Runnable get() = flushTask

    /** Hands the request on with the number of times it was recorded (logged: nothing in the tree sends it). */
    @JvmStatic
    fun flushRequest(request: CacheRequest) {
        Log.i("CacheStore", "flush ${request.key}: ${request.hits + 1} time(s)")
    }

    @JvmStatic
    fun release(request: CacheRequest) = flushRequest(request)
}

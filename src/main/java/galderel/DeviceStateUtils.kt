package galderel

/** GaldeRel defaults. */
object DeviceStateUtils {
    /** Config update strategy bits: 1 at start-up, 2 on the periodic interval; both by default. */
    const val DEFAULT_CONFIG_UPDATE_STRATEGY: Int = 1 or 2

    /** Hands a config value to its listener, logging how long it took since [startTime] (elapsedRealtime). */
    @JvmStatic
    fun refreshConfig(data: app.config.ConfigRequestTarget, startTime: Long, listener: garlaria.listener.DataListener) {
        listener.onData(data)
        android.util.Log.d("GarlaRia", "delivered ${data.key} after ${android.os.SystemClock.elapsedRealtime() - startTime}ms")
    }
}

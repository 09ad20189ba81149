package app.keepalive

/** The keep-alive switches Dart sets: master switch, job interval, job and receiver switches. */
data class KeepAliveSettings(
    val enabled: Boolean,
    val jobIntervalMinutes: Int,
    val jobSchedulerEnabled: Boolean,
    val receiverEnabled: Boolean,
)

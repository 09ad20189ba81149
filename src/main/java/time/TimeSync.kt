package time

/** The offset between the device's elapsed-realtime clock and server time, once synchronised. */
object TimeSync {
    @JvmField
    val LOCK = Any()

    @JvmField
    var initialized = false

    @JvmField
    var offsetMs = 0L
}

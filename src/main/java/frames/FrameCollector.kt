package frames

/** Keeps the latest frame and the frames still pending, under [lock], while [active]. */
class FrameCollector {
    @JvmField @Volatile var active = true
    @JvmField val lock = Any()
    @JvmField var latest: Any? = null
    @JvmField var count = 0
    @JvmField val pending = ArrayList<Any?>()
}

package galderel

/** GaldeRel defaults. */
object DeviceStateUtils {
    /** Config update strategy bits: 1 at start-up, 2 on the periodic interval; both by default. */
    const val DEFAULT_CONFIG_UPDATE_STRATEGY: Int = 1 or 2
}

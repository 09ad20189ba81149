package playback

/** Hands a state computed in the background to its handler's foreground (kind 1). */
class StateUpdateTask(
    @JvmField val stateHandler: BackgroundStateHandler,
    @JvmField val state: Any?,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> stateHandler.foregroundState = state
        }
    }
}

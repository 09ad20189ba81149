package playback

/**
 * A state kept on a background thread and mirrored on the thread of [handler]: DispatchTask kind 24
 * updates [backgroundState] and posts the new state as [foregroundState].
 */
class BackgroundStateHandler(@JvmField val handler: LooperHandler, initialState: Any?) {
    @JvmField var backgroundState: Any? = initialState
    @JvmField @Volatile var foregroundState: Any? = initialState
}

package camera

/**
 * R8-merged message that a task posts to the UI side (PcmPlayer.uiHandler). Kind 10 runs [listener]
 * (a deferred answer, e.g. SpeedOnlyTask's speed-change reply).
 */
class TaskMessage(@JvmField val listener: Any?, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            10 -> (listener as Function0<*>?)?.invoke()
            else -> throw IllegalArgumentException("TaskMessage kind $kind")
        }
    }
}

package app.listeners

/** A subscriber of a notifier: told a code through [callback], marked [notified], skipped once [cancelled]. */
class Subscriber(@JvmField val callback: NotifyCallback, @JvmField val value: Any?) {
    @Volatile @JvmField var cancelled = false
    @Volatile @JvmField var notified = false
}

/** Told the code a notifier sends (TaskRunner selector 2). */
fun interface NotifyCallback {
    fun onNotify(code: Int)
}

package app.ui

/** Marks, per thread, that a guarded runnable is running (DispatchTask kind 11). */
class ReentryGuard {
    @JvmField val active: ThreadLocal<Boolean> = ThreadLocal()
}

package app.camera2

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/** The camera's executor: runs work on [delegate] until that is shut down (under [lock]). */
class CameraExecutor(@JvmField val delegate: ExecutorService) : Executor {
    @JvmField val lock = Any()

    override fun execute(command: Runnable) {
        synchronized(lock) {
            if (!delegate.isShutdown) delegate.execute(command)
        }
    }
}

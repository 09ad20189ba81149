package threads

import java.util.concurrent.ThreadFactory

/** Names its threads by kind and a running number (kind 0: "flutter-worker-N"). */
class NamedThreadFactory(val kind: Int) : ThreadFactory {
    var threadId: Int = 0

    override fun newThread(r: Runnable): Thread {
        val thread = Thread(r)
        thread.name = "flutter-worker-" + threadId++
        return thread
    }
}

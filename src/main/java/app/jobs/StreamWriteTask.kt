package app.jobs

import io.ktor.utils.io.WriterScope
import io.ktor.utils.io.pool.ObjectPool
import io.ktor.utils.io.writeFully
import java.io.InputStream
import kotlin.coroutines.Continuation

/**
 * A writer's body (kind 8, the one the tree builds): copies [input] into the writer's channel through
 * a buffer of [pool], then returns the buffer and closes the stream.
 */
class StreamWriteTask(
    val pool: ObjectPool<ByteArray>,
    val input: InputStream,
    val completion: Continuation<*>?,
    val kind: Int,
) : suspend (WriterScope) -> Unit {
    override suspend fun invoke(scope: WriterScope) {
        val buffer = pool.borrow()
        try {
            while (true) {
                val n = input.read(buffer, 0, buffer.size)
                if (n < 0) break
                if (n == 0) continue
                scope.channel.writeFully(buffer, 0, n)
            }
        } finally {
            pool.recycle(buffer)
            input.close()
        }
    }
}

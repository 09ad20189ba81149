package app.jobs

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.WriterScope
import io.ktor.utils.io.copyAndClose
import kotlin.coroutines.Continuation

/** A writer's body (kind 13, the one the tree builds): copies [from] into [to], then closes [to]. */
class ChannelCopyTask(
    val from: ByteReadChannel,
    val to: ByteWriteChannel,
    val completion: Continuation<*>?,
    val kind: Int,
) : suspend (WriterScope) -> Unit {
    override suspend fun invoke(scope: WriterScope) {
        from.copyAndClose(to)
    }
}

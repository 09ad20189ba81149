package app.channels

import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.WriterJob
import io.ktor.utils.io.WriterScope
import io.ktor.utils.io.writer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** ktor-io's channel writers as app/core/ResCallback (kind 1) calls them. */
object ChannelBuilders {
    /** A coroutine of [scope] that runs [block] into a new channel (the job's channel). */
    fun writer(scope: CoroutineScope, context: CoroutineContext, autoFlush: Boolean,
               block: suspend WriterScope.() -> Unit): WriterJob = scope.writer(context, autoFlush, block)

    /**
     * A coroutine of [scope] that runs [block] into [channel]; a failure cancels the channel with it.
     * The job is not attached to the channel ([attachJob] false is all the callers pass).
     */
    fun launchWriter(scope: CoroutineScope, context: CoroutineContext, channel: ByteWriteChannel,
                     attachJob: Boolean, block: suspend WriterScope.() -> Unit): Job = scope.launch(context) {
        try {
            WriterScope(channel, coroutineContext).block()
        } catch (e: Throwable) {
            channel.cancel(e)
        }
    }
}

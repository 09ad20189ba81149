// Stand-in for an R8-named class of ktor 2's ktor-io (io.ktor.utils.io): a byte channel whose close
// cause goes through a mapper (app/core/ResCallback kind 1, the HttpURLConnection body). The served
// ktor 3.3.3 has none (its ByteChannel is final and takes only autoFlush): this one wraps a ByteChannel
// and reports its close cause through the mapper.
package io.ktor.utils.io

@OptIn(InternalAPI::class)
class m_2(private val mapper: (Any?) -> Any?, private val channel: ByteChannel = ByteChannel()) :
    ByteReadChannel by channel, ByteWriteChannel by channel {
    override val closedCause: Throwable?
        get() = channel.closedCause?.let { mapper(it) as Throwable? }

    override fun cancel(cause: Throwable?) = channel.cancel(cause)
}

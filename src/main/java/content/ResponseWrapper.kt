/*
 * Wraps a ResponseDelegate as a ResponseBase. Length, type and headers are forwarded to the
 * delegate, and the body is served through ResponseBodyFactory.wrap together with the call context
 * and the optional progress listener.
 */
package content

import body.ReadOnlyResponse
import body.ResponseBodyFactory
import bytes.BroadcastSender
import coroutines.CoroutineContextType
import errors.ConfigException
import http.ContentType
import http.Headers
import io.ktor.utils.io.ByteReadChannel
import jobs.CallContext
import progress.ProgressTracker
import response.ResponseBase
import response.ResponseDelegate
import response.StreamResponse

public class ResponseWrapper(
    public val delegate: ResponseDelegate,
    callContext: CallContext,
    public val listener: ProgressTracker?,
) : ResponseBase() {
    public val callContext: CoroutineContextType = callContext

    /**
     * The channel is chosen once at construction, and the first matching type check wins; a
     * delegate of any other type makes the constructor throw ConfigException.
     */
    public val channel: ByteReadChannel = when (delegate) {
        is StreamResponse -> BroadcastSender.toReadChannel(delegate.source())
        is ReadOnlyResponse -> ByteReadChannel.Empty
        is ResponseBase -> delegate.getContent()
        else -> throw ConfigException(18)
    }

    override fun getContentLength(): Long? = delegate.getContentLength()

    override fun getContentType(): ContentType? = delegate.getContentType()

    public override fun getHeaders(): Headers = delegate.getHeaders()

    /**
     * The content length is read from the delegate again on each call and passed along with the
     * stored channel.
     */
    override fun getContent(): ByteReadChannel {
        val contentLength = delegate.getContentLength()
        return ResponseBodyFactory.wrap(channel, callContext, contentLength, listener)
    }
}

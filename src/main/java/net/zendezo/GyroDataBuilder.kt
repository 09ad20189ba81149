package net.zendezo

import java.io.InputStream

/** The download client's operation that HttpResponseHandler starts on a 200 with (content length, body stream). */
interface GyroDataBuilder {
    operator fun invoke(contentLength: Long, stream: InputStream)
}

/*
 * Base input contract: a Closeable whose read takes a BufferSegment and a long and returns a long,
 * with an attached Timeout.
 */
package app.bytes;

import java.io.Closeable;

public interface ByteSource extends Closeable {
    long read(BufferSegment bufferSegment, long j8);

    Timeout timeout();
}

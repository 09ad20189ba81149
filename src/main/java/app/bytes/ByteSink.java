/*
 * Base output contract: a Closeable, Flushable target whose write takes a BufferSegment and a
 * long, with an attached Timeout.
 */
package app.bytes;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface ByteSink extends Closeable, Flushable {
    @Override // java.io.Closeable, java.lang.AutoCloseable
    void close();

    @Override // java.io.Flushable
    void flush() throws IOException;

    void write(BufferSegment bufferSegment, long j8);

    Timeout timeout();
}

/*
 * Declares a buffered output that is both a ByteSink and a WritableByteChannel. It adds typed
 * writers for bytes, byte strings, numbers and UTF-8 text, and exposes the underlying
 * BufferSegment and an OutputStream. The writers return a BufferedByteSink, so calls can be
 * chained.
 */
package app.bytes;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

public interface BufferedByteSink extends ByteSink, WritableByteChannel {
    BufferedByteSink emit();

    @Override // app.bytes.ByteSink, java.io.Flushable
    void flush() throws IOException;

    BufferSegment getBuffer();

    BufferSegment buffer();

    OutputStream outputStream();

    BufferedByteSink write(byte[] bArr);

    /**
     * Unlike the other writers, returns a long instead of the sink, so it cannot be chained.
     */
    long writeAll(ByteSource byteSource);

    BufferedByteSink writeByte(int i10);

    BufferedByteSink writeByteString(ByteString byteString);

    BufferedByteSink writeDecimalLong(long j8);

    BufferedByteSink writeHexLong(long j8);

    BufferedByteSink writeInt(int i10);

    BufferedByteSink writeRange(int i10, int i11, byte[] bArr);

    BufferedByteSink writeShort(int i10);

    BufferedByteSink writeUtf8(String str);
}

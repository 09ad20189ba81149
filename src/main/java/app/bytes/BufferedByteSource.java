/*
 * Declares a buffered input that is both a ByteSource and a ReadableByteChannel. It offers typed
 * reads of bytes, numbers, byte strings and text in UTF-8 or a given Charset, plus require, skip
 * and select over a SegmentList.
 */
package app.bytes;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedByteSource extends ByteSource, ReadableByteChannel {
    ByteString readByteString(long j8);

    ByteString readByteStringAll();

    InputStream inputStream();

    long readAll(ByteSink byteSink);

    byte[] readByteArray();

    byte[] readByteArrayOfLength(long j8);

    byte readByte();

    /**
     * readDecimalLong, readFullyInto, readFully, readUtf8Line, readUtf8LineStrictWithLimit and
     * require are the only methods that declare the checked EOFException.
     */
    long readDecimalLong() throws EOFException;

    void readFullyInto(BufferSegment bufferSegment, long j8) throws EOFException;

    void readFully(byte[] bArr) throws EOFException;

    int readInt();

    long readLong();

    short readShort();

    String readStringWithCharset(Charset charset);

    String readStringWithLength(long j8, Charset charset);

    String readUtf8All();

    String readUtf8Line() throws EOFException;

    String readUtf8LineStrictWithLimit(long j8) throws EOFException;

    String readUtf8(long j8);

    void require(long j8) throws EOFException;

    /**
     * Matches against the ByteString options held in the SegmentList and returns an int.
     */
    int select(SegmentList segmentList);

    void skip(long j8);
}

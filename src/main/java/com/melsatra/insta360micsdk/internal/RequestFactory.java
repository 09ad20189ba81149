/*
 * Builds SimpleRequest objects for writing a file. The begin, end and cancel requests carry an
 * encoded FileInfo2 or FileKeyInfo and use the shared status parser. Data requests carry a
 * FileChunk and decode their replies as FileDataAck.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.jvm.functions.Function3;

public abstract class RequestFactory {

    public static final SimpleRequest createFileInfoRequest(final FileInfo2 data, final ByteOrder2 byteOrder) {
        WriteFileBeginCommand command = WriteFileBeginCommand.INSTANCE;
        return new SimpleRequest(32, data.encode(byteOrder), null, ResponseDecoders.statusParser, null, 0L, 108);
    }

    public static final SimpleRequest createFileKeyRequest(final FileKeyInfo key, final ByteOrder2 byteOrder) {
        WriteFileEndCommand command = WriteFileEndCommand.INSTANCE;
        return new SimpleRequest(34, key.encode(byteOrder), null, ResponseDecoders.statusParser, null, 0L, 108);
    }

    /**
     * The body is the same FileKeyInfo encoding that createFileKeyRequest uses; only the code, 35
     * instead of 34, tells the two requests apart.
     */
    public static final SimpleRequest createKeyRequest(final FileKeyInfo key, final ByteOrder2 byteOrder) {
        WriteFileCancelCommand command = WriteFileCancelCommand.INSTANCE;
        return new SimpleRequest(35, key.encode(byteOrder), null, ResponseDecoders.statusParser, null, 0L, 108);
    }

    public static final SimpleRequest createDataRequest(final FileChunk chunk, final ByteOrder2 byteOrder) {
        WriteFileDataCommand command = WriteFileDataCommand.INSTANCE;
        // The reply parser captures byteOrder, so an ACK body is read with the same endianness
        // that the chunk was encoded in.
        return new SimpleRequest(33, chunk.encode(byteOrder), null,
                (Function3<Integer, byte[], ParseContext, FileDataAck>) (status, body, ctx) -> parseAck(byteOrder, status, body, ctx),
                null, 0L, 108);
    }

    public static final FileDataAck parseAck(final ByteOrder2 byteOrder, int status, final byte[] body, final ParseContext ctx) {
        // Status and body length are logged before parsing, so each ACK leaves a log line even
        // when the parse itself throws.
        DeviceLogKt.logTagged("ACCESSORY_SDK", "parse ACK status=" + status + " body=" + body.length + "B");
        return FileDataAckParser.parse(status, body, byteOrder);
    }
}

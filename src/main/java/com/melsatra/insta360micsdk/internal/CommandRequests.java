/*
 * Builds SimpleRequest objects for device commands. Each factory encodes its request into a byte
 * payload with the given byte order, picks a numeric command code and a response parser, and
 * converts any timeout with SimpleRequest.millis. Parsers are lambdas that capture the byte order
 * and pass status and body to a decoder, ignoring the ParseContext. Untimed overloads call their
 * Timed counterparts with fixed defaults, and commands that only need a status share
 * ResponseDecoders.statusParser.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.jvm.functions.Function3;

public abstract class CommandRequests {

    /**
     * Uses a 20 000 ms default timeout and passes the caller's requestCode through; it is the only
     * builder that sets a request code.
     */
    public static SimpleRequest buildMeetingFileList(MeetingFileListRequest request, ByteOrder2 byteOrder, Integer requestCode) {
        return buildMeetingFileListTimed(request, byteOrder, 20_000L, requestCode);
    }

    /**
     * The meta argument is not used; only status, body and byte order reach the decoder.
     */
    public static final MeetingFileListPage parseMeetingFileListPage(ByteOrder2 byteOrder, int status, byte[] body, ParseContext meta) {
        return ListPageParserKt.parseListPage(status, body, byteOrder);
    }

    public static final RealTimeMeetingFileInfo parseRealTimeMeetingFileInfo(ByteOrder2 byteOrder, int status, byte[] body, ParseContext meta) {
        return FileInfoDecoder.parseFileInfo(status, body, byteOrder);
    }

    public static final FileProcV2StartRsp parseStartRsp(ByteOrder2 byteOrder, int status, byte[] body, ParseContext meta) {
        return StartResponse.parseStart(status, body, byteOrder);
    }

    /**
     * Decodes exactly as parseStartRsp does; the upload request wires in this one, while the
     * start-fetch request uses parseStartRsp.
     */
    public static final FileProcV2StartRsp parseStartRspAlt(ByteOrder2 byteOrder, int status, byte[] body, ParseContext meta) {
        return StartResponse.parseStart(status, body, byteOrder);
    }

    public static SimpleRequest buildUploadRequest(FileProcV2StartReq request, ByteOrder2 byteOrder) {
        return buildUploadRequestTimed(request, byteOrder, 15_000L);
    }

    public static final SimpleRequest buildMeetingFileListTimed(MeetingFileListRequest request, ByteOrder2 byteOrder, long timeout, Integer requestCode) {
        QueryFileListCommand tag = QueryFileListCommand.INSTANCE;
        byte[] payload = request.encode(byteOrder);
        // Example: buildMeetingFileList(req, order, code) arrives here with timeout 20000. The
        // request then carries code 42, the 13-byte payload from MeetingFileListRequest.encode,
        // that requestCode and a page parser bound to order.
        return new SimpleRequest(42, payload, requestCode, (Function3<Integer, byte[], ParseContext, Object>) (status, body, meta) -> parseMeetingFileListPage(byteOrder, status, body, meta), SimpleRequest.millis(timeout), 0L, 72);
    }

    public static final SimpleRequest buildUploadRequestTimed(FileProcV2StartReq request, ByteOrder2 byteOrder, long timeout) {
        MeetingFileProcV2BeginCommand tag = MeetingFileProcV2BeginCommand.INSTANCE;
        byte[] payload = request.encode(byteOrder);
        // Shares the FileProcV2StartReq encoding with buildStartFetchRequestTimed but goes out as
        // command 53 rather than 4132, with no request code.
        return new SimpleRequest(53, payload, null, (Function3<Integer, byte[], ParseContext, Object>) (status, body, meta) -> parseStartRspAlt(byteOrder, status, body, meta), SimpleRequest.millis(timeout), 0L, 76);
    }

    public static SimpleRequest buildDeleteRequest(DelFileListReq request, ByteOrder2 byteOrder) {
        DeleteTag tag = DeleteTag.INSTANCE;
        byte[] payload = request.encode(byteOrder);
        // Delete has a fixed 10 000 ms timeout and no Timed overload, and its response is checked
        // for status only.
        return new SimpleRequest(51, payload, null, ResponseDecoders.statusParser, SimpleRequest.millis(10_000L), 0L, 76);
    }

    public static SimpleRequest buildMeetingFileItemRequest(MeetingFileItem item, ByteOrder2 byteOrder) {
        return buildMeetingFileItemRequestTimed(item, byteOrder, 10_000L);
    }

    public static final SimpleRequest buildMeetingFileItemRequestTimed(MeetingFileItem item, ByteOrder2 byteOrder, long timeout) {
        FileItemFetchTag tag = FileItemFetchTag.INSTANCE;
        byte[] payload = item.toBytes(byteOrder);
        // The payload comes from MeetingFileItem.toBytes rather than an encode method, and the
        // reply is decoded into a MeetingFileInfo.
        return new SimpleRequest(4127, payload, null, (Function3<Integer, byte[], ParseContext, Object>) (status, body, meta) -> parseMeetingFileInfo(byteOrder, status, body, meta), SimpleRequest.millis(timeout), 0L, 76);
    }

    public static final MeetingFileInfo parseMeetingFileInfo(ByteOrder2 byteOrder, int status, byte[] body, ParseContext meta) {
        return MeetingFileInfoParserKt.parseMeetingFileInfo(status, body, byteOrder);
    }

    public static SimpleRequest buildEndRequest(FileProcV2EndReq request, ByteOrder2 byteOrder) {
        MeetingFileProcV2EndCommand tag = MeetingFileProcV2EndCommand.INSTANCE;
        byte[] payload = request.encode(byteOrder);
        return new SimpleRequest(56, payload, null, ResponseDecoders.statusParser, SimpleRequest.millis(10_000L), 0L, 76);
    }

    public static final SimpleRequest buildMessageRequest(MessageBody request, ByteOrder2 byteOrder) {
        MessageTag tag = MessageTag.INSTANCE;
        byte[] payload = request.encode(byteOrder);
        // Message, abort and prefixed-end requests pass null instead of a converted timeout, and a
        // different trailing constant from the timed builders.
        return new SimpleRequest(55, payload, null, ResponseDecoders.statusParser, null, 0L, 108);
    }

    public static final SimpleRequest buildAbortRequest(FileProcV2Abort request, ByteOrder2 byteOrder) {
        AbortTag tag = AbortTag.INSTANCE;
        byte[] payload = request.encode(byteOrder);
        return new SimpleRequest(57, payload, null, ResponseDecoders.statusParser, null, 0L, 108);
    }

    public static SimpleRequest buildEmptyRequest(ByteOrder2 byteOrder) {
        return buildEmptyRequestTimed(byteOrder, 10_000L);
    }

    public static final SimpleRequest buildEmptyRequestTimed(ByteOrder2 byteOrder, long timeout) {
        EmptyTag tag = EmptyTag.INSTANCE;
        // Command 4131 sends a zero-length payload, and its reply is decoded as real-time meeting
        // file info; the timeout defaults to 10 000 ms through buildEmptyRequest.
        byte[] payload = new byte[0];
        return new SimpleRequest(4131, payload, null, (Function3<Integer, byte[], ParseContext, Object>) (status, body, meta) -> parseRealTimeMeetingFileInfo(byteOrder, status, body, meta), SimpleRequest.millis(timeout), 0L, 76);
    }

    public static SimpleRequest buildStartFetchRequest(FileProcV2StartReq request, ByteOrder2 byteOrder) {
        return buildStartFetchRequestTimed(request, byteOrder, 15_000L);
    }

    public static final SimpleRequest buildStartFetchRequestTimed(FileProcV2StartReq request, ByteOrder2 byteOrder, long timeout) {
        StartTag tag = StartTag.INSTANCE;
        byte[] payload = request.encode(byteOrder);
        // The default from buildStartFetchRequest is 15 000 ms, the same as for the upload
        // request.
        return new SimpleRequest(4132, payload, null, (Function3<Integer, byte[], ParseContext, Object>) (status, body, meta) -> parseStartRsp(byteOrder, status, body, meta), SimpleRequest.millis(timeout), 0L, 76);
    }

    public static final SimpleRequest buildEndRequestWithPrefix(FileProcV2EndReq request, ByteOrder2 byteOrder, short value) {
        EndWithPrefixTag tag = EndWithPrefixTag.INSTANCE;
        // Unlike buildEndRequest (command 56, 10 000 ms), this encodes through encodeWithPrefix
        // with the caller's short and sends command 4133 with no timeout.
        byte[] payload = request.encodeWithPrefix(byteOrder, value);
        return new SimpleRequest(4133, payload, null, ResponseDecoders.statusParser, null, 0L, 108);
    }
}

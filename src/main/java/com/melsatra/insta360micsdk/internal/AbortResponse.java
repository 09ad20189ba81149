/*
 * Decodes an Abort body into a FileProcV2Abort from two parts: the meeting file id, which
 * parseMeetingFileId reads from the start of the body, and a one-byte reason at offset 68, which
 * is matched against AbortReason.all.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.Iterator;

/**
 * Parses the Abort body.
 */
public abstract class AbortResponse {

    public static FileProcV2Abort parseAbort(byte[] body, ByteOrder2 byteOrder) {
        // A body shorter than 69 bytes cannot reach offset 68, so it fails as malformed before any
        // field is read.
        if (body.length < 69) throw CommandResults.malformedFailure(CommandType2.Abort, "Abort too short: " + body.length);
        MeetingFileId file = MeetingFileIdParserKt.parseMeetingFileId(body, byteOrder);
        byte reason = ByteReader.readUnsignedByte(body, 68, byteOrder);
        AbortReason resolved = null;
        Iterator iterator = AbortReason.all.iterator();
        while (iterator.hasNext()) {
            AbortReason candidate = (AbortReason) iterator.next();
            if (candidate.code == reason) {
                resolved = candidate;
                break;
            }
        }
        // A reason byte that matches no AbortReason code becomes Unknown instead of raising an
        // error.
        if (resolved == null) resolved = AbortReason.Unknown;
        return new FileProcV2Abort(file, resolved);
    }
}

/*
 * Decodes a file-data ACK body: a 4-byte sequence number in the given byte order, then one type
 * byte mapped to AckType. It logs both the input and the result.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.Iterator;

public abstract class FileDataAckParser {
    public static FileDataAck parse(int status, byte[] body, ByteOrder2 byteOrder) {
        DeviceLogKt.logTagged("ACCESSORY_SDK", " decode ACK: status=" + status + " body=" + body.length + "B");

        // 5 is the 4-byte seq plus 1 type byte. Any extra bytes are ignored.
        if (body.length < 5) {
            String message = ("FileDataAck too short: " + body.length);
            throw new IllegalArgumentException(message.toString());
        }

        int seqNo = ByteReader.readInt(body, 0, byteOrder);
        byte typeByte = ByteReader.readUnsignedByte(body, 4, byteOrder);
        int type = typeByte & 0xff;
        // Linear search in which an unmatched type falls back to NORMAL instead of failing.
        Iterator iterator = AckType.entries.iterator();
        Object candidate;
        do {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }
            candidate = iterator.next();
        } while (((AckType) candidate).value != type);
        AckType found = (AckType) candidate;
        AckType ackType = found == null ? AckType.NORMAL : found;

        // Logs the raw type byte, so an unmatched value is still visible even though the ACK
        // reports NORMAL.
        DeviceLogKt.logTagged("ACCESSORY_SDK", " decode ACK: seq = " + Integer.toUnsignedString(seqNo)
                + ", ackType = " + String.valueOf(typeByte & 0xFF));

        FileDataAck fileDataAck = new FileDataAck(seqNo, ackType);

        DeviceLogKt.logTagged("ACCESSORY_SDK", new StringBuilder(" decode ACK: status=").append(status).append(" body=").append(body.length).append("B ack=")
                .append(fileDataAck).toString());

        return fileDataAck;
    }
}

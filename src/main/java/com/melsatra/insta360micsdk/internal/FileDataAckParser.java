package com.melsatra.insta360micsdk.internal;

import base.StorageSizeFormatter;
import base.ValueNameFormatter;
import java.util.Iterator;
import parcel.ParcelHelper;

public abstract class FileDataAckParser {
    /**
     * Body layout: 4-byte seq in the given byte order, then a 1-byte ACK type; at least 5 bytes
     * are required.
     */
    public static FileDataAck parse(int status, byte[] body, ByteOrder2 byteOrder) {
        TaggedLogger.logTagged("ACCESSORY_SDK", ParcelHelper.join(status, body.length, " decode ACK: status=", " body=", "B"));

        if (body.length < 5) {
            String message = com.huawei.hms.adapter.a_2.j(body.length, "FileDataAck too short: ");
            throw new IllegalArgumentException(message.toString());
        }

        int seqNo = ByteReader.readInt(body, 0, byteOrder);
        byte typeByte = ByteReader.readUnsignedByte(body, 4, byteOrder);
        int type = typeByte & 0xff;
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
        // An unknown type byte is treated as NORMAL.
        AckType ackType = found == null ? AckType.NORMAL : found;

        TaggedLogger.logTagged("ACCESSORY_SDK", " decode ACK: seq = " + StorageSizeFormatter.format(seqNo)
                + ", ackType = " + ValueNameFormatter.format(typeByte));

        FileDataAck fileDataAck = new FileDataAck(seqNo, ackType);

        TaggedLogger.logTagged("ACCESSORY_SDK", ParcelHelper.joinBuilder(status, body.length, " decode ACK: status=", " body=", "B ack=")
                .append(fileDataAck).toString());

        return fileDataAck;
    }
}

/*
 * Holds a request message of ten numbered fields and serializes it through ProtoWriter and
 * ProtoReader. writeTo emits the fields under tags 1 to 10 in declaration order, and readFrom
 * reads them back under the same tags, so the two methods must change together. readFrom lazily
 * fills static default templates that every instance shares. On any decode failure it prints the
 * stack trace and a hex dump of the payload, then rethrows the error wrapped in a
 * RuntimeException.
 */
package com.obdarel.sdk.pri_mini;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class RequestPacket
        extends ProtoMessage {
    public short version = 0;
    public byte packetType = 0;
    public int messageType = 0;
    public int requestId = 0;
    public String servantName = null;
    public String funcName = null;
    /**
     * Null until set or read; equals compares it by content, not by identity.
     */
    public byte data[];
    public int timeout = 0;
    public Map attributes;
    public Map options;

    /**
     * Two packets are equal only when every field matches: byte arrays compare element by element,
     * and the strings and maps compare through same.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof RequestPacket)) {
            return false;
        }
        RequestPacket p = (RequestPacket) o;
        return (version == p.version) && (packetType == p.packetType)
                && (messageType == p.messageType)
                && (requestId == p.requestId)
                && same(servantName, p.servantName)
                && same(funcName, p.funcName)
                && Arrays.equals(data, p.data) && (timeout == p.timeout)
                && same(attributes, p.attributes)
                && same(options, p.options);
    }

    /**
     * Null-safe equality: two nulls are equal, while a null and a non-null are not.
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Returns null instead of throwing when the superclass refuses to clone.
     */
    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    @Override
    public final void writeTo(ProtoWriter _os) {
        _os.writeShort(version, 1);
        _os.writeByte(packetType, 2);
        _os.writeInt(messageType, 3);
        _os.writeInt(requestId, 4);
        _os.writeString(servantName, 5);
        _os.writeString(funcName, 6);
        _os.writeBytes(7, data);
        _os.writeInt(timeout, 8);
        _os.writeMap(attributes, 9);
        _os.writeMap(options, 10);
    }

    @Override
    public final void readFrom(ProtoReader _is) {
        try {
            // Each read passes the field's current value as the fallback and uses the same tag
            // number that writeTo writes.
            version = _is.readShort(version, 1, true);
            packetType = _is.readByte(packetType, 2, true);
            messageType = _is.readInt(messageType, 3, true);
            requestId = _is.readInt(requestId, 4, true);
            servantName = _is.readString(5, true);
            funcName = _is.readString(6, true);
            if (RequestPacket.defaultSignature == null) {
                RequestPacket.defaultSignature = new byte[1];
                RequestPacket.defaultSignature[0] = 0;
            }

            data = _is.readBytes(7, true);
            timeout = _is.readInt(timeout, 8, true);
            // The template map is built once with a single empty-string entry, then reused for
            // tags 9 and 10 by every later decode.
            if (RequestPacket.defaultMap == null) {
                RequestPacket.defaultMap = new HashMap();

                RequestPacket.defaultMap.put("", "");
            }

            attributes = (Map) _is
                    .readObject(RequestPacket.defaultMap, 9, true);

            if (RequestPacket.defaultMap == null) {
                RequestPacket.defaultMap = new HashMap();

                RequestPacket.defaultMap.put("", "");
            }

            options = (Map) _is.readObject(
                    RequestPacket.defaultMap, 10, true);
        } catch (Exception ex) {
            ex.printStackTrace();

            // hex dump of the payload, "null" when there is none
            String hex = null;
            // data may hold a payload read before the failure or a value left over from earlier;
            // when it is empty, the message prints "null".
            if (data != null && data.length != 0) {
                char[] chars = new char[data.length * 2];
                for (int i = 0; i < data.length; i++) {
                    byte b = data[i];
                    // Each byte fills two slots, the high nibble at the even index and the low
                    // nibble at the odd one, so 0xA5 looks up entries 10 then 5. The mask after
                    // >>> drops the sign extension of negative bytes.
                    chars[i * 2 + 1] = Cipher.hexChars[b & 0xf];
                    chars[i * 2] = Cipher.hexChars[(b >>> 4) & 0xf];
                }
                hex = new String(chars);
            }

            System.out.println("RequestPacket decode error "
                    + hex);

            // A failed decode never returns normally, but fields read before the failure stay
            // assigned.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Static and created on the first readFrom, then never cleared, so all instances share one
     * template.
     */
    public static HashMap defaultMap;
    public static byte defaultSignature[];
}

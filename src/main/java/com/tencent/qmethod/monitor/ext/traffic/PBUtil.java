/*
 * Decodes protobuf wire-format bytes into a JSONObject without a schema, reading each tag with
 * CodedInputStream and turning its value into a JSON value chosen by wire type. Length-delimited
 * payloads that look like messages are decoded recursively, and anything else becomes UTF-8 text.
 * Fields seen more than once collect into a JSONArray under one key. The class holds no state, so
 * the single INSTANCE can be shared.
 */
package com.tencent.qmethod.monitor.ext.traffic;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PBUtil {
    public static final PBUtil INSTANCE = new PBUtil();

    private PBUtil() {
    }

    /**
     * Malformed input surfaces as RuntimeException: IOExceptions, including
     * InvalidProtocolBufferException, are wrapped below, and the recursive call relies on this to
     * fall back to text.
     */
    public final JSONObject convertPbBytesToJson(byte[] bytes) throws JSONException {
        int length = bytes.length;
        CodedInputStream input = CodedInputStream.newInstance(bytes, 0, length);
        try {
            // A limit that fails to push is rethrown as IllegalArgumentException.
            input.pushLimit(length);
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException(e);
        }
        JSONObject json = new JSONObject();
        try {
            while (true) {
                int tag;
                // Reaching the end yields tag 0, which returns the finished object; a real tag
                // with field number 0 throws instead.
                if (input.isAtEnd()) {
                    tag = 0;
                } else {
                    tag = input.readRawVarint32();
                    if (tag >>> 3 == 0) {
                        throw new InvalidProtocolBufferException("Protocol message contained an invalid tag (zero).");
                    }
                }
                if (tag == 0) {
                    return json;
                }
                // The low three bits give the wire type; for example, tag 10 is field 1 with wire
                // type 2, giving key "1-2-10".
                int wireType = tag & 7;
                // Key format: fieldNumber-wireType-tag
                String key = (tag >>> 3) + "-" + wireType + "-" + tag;
                Object value;
                if (wireType == 0) {
                    value = input.readRawVarint64();
                } else if (wireType == 1) {
                    // The position is used directly as an index into bytes, because the stream
                    // starts at offset 0 of that array; the value is assembled little-endian and
                    // stored as a decimal string, so bytes 01 00 00 00 00 00 00 00 give "1".
                    int pos = input.getTotalBytesRead();
                    if (length - pos < 8) {
                        throw new InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
                    }
                    input.skipRawBytes(8);
                    long bits = bytes[pos] & 0xffL | (bytes[pos + 1] & 0xffL) << 8 | (bytes[pos + 2] & 0xffL) << 16
                            | (bytes[pos + 3] & 0xffL) << 24 | (bytes[pos + 4] & 0xffL) << 32 | (bytes[pos + 5] & 0xffL) << 40
                            | (bytes[pos + 6] & 0xffL) << 48;
                    value = String.valueOf(bits | (bytes[pos + 7] & 0xffL) << 56);
                } else if (wireType == 2) {
                    int size = input.readRawVarint32();
                    // A zero-length payload yields null, so the field is dropped from the result.
                    if (size > 0) {
                        byte[] payload = input.readRawBytes(size);
                        byte first = payload[0];
                        // Heuristic: decode as a nested message, otherwise as a string
                        if (first >>> 3 <= 1 || (first & 7) == 2) {
                            JSONObject nested;
                            try {
                                nested = convertPbBytesToJson(payload);
                            } catch (RuntimeException e) {
                                nested = null;
                            }
                            if (nested != null) {
                                value = nested;
                            } else {
                                value = new String(payload, java.nio.charset.StandardCharsets.UTF_8);
                            }
                        } else {
                            // Text goes through the shared path, so a repeated string field
                            // collects into an array.
                            value = new String(payload, java.nio.charset.StandardCharsets.UTF_8);
                        }
                    } else {
                        value = null;
                    }
                } else if (wireType == 3) {
                    value = input.readRawBytes(input.readRawVarint32()).toString();
                } else if (wireType == 5) {
                    // Fixed32 is read little-endian as a signed int and then stored as a decimal
                    // string.
                    int pos = input.getTotalBytesRead();
                    if (length - pos < 4) {
                        throw new InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
                    }
                    input.skipRawBytes(4);
                    int bits = bytes[pos] & 0xff | (bytes[pos + 1] & 0xff) << 8 | (bytes[pos + 2] & 0xff) << 16;
                    value = String.valueOf(bits | (bytes[pos + 3] & 0xff) << 24);
                } else {
                    // Wire types 4, 6 and 7 produce no value and add no key.
                    value = null;
                }
                if (value != null) {
                    Object existing = json.opt(key);
                    if (existing == null) {
                        json.put(key, value);
                    } else if (existing instanceof JSONArray) {
                        ((JSONArray) existing).put(value);
                    } else {
                        JSONArray jSONArray = new JSONArray();
                        jSONArray.put(existing);
                        jSONArray.put(value);
                        json.put(key, jSONArray);
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}

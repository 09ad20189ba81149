/*
 * Builds protobuf bytes with CodedOutputStream and checks how PBUtil decodes them without a
 * schema. Each key joins the field number, the wire type and the full tag byte. A field seen twice
 * becomes a JSON array, and a length-delimited field becomes a nested object or a string.
 * Fixed-width values come back as strings, and malformed input throws.
 */
package com.tencent.qmethod.monitor.ext.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PBUtil turns captured protobuf request bytes into JSON keyed "field-wireType-tag". */
@RunWith(RobolectricTestRunner.class)
public class PBUtilTest {

    /**
     * With truncateLast the final five bytes are cut. Field 5 is a one-byte tag plus eight fixed64
     * bytes, so only four of its value bytes remain.
     */
    private static byte[] message(boolean truncateLast) throws Exception {
        ByteArrayOutputStream nestedBytes = new ByteArrayOutputStream();
        CodedOutputStream nested = CodedOutputStream.newInstance(nestedBytes);
        nested.writeInt64(1, 5);
        nested.flush();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream pb = CodedOutputStream.newInstance(out);
        pb.writeInt64(1, 150);
        pb.writeString(2, "hello");
        pb.writeByteArray(3, nestedBytes.toByteArray());
        pb.writeFixed32(4, 7);
        // Writing field 1 a second time makes it repeated in the output.
        pb.writeInt64(1, 3);
        pb.writeFixed64(5, 9);
        pb.flush();
        byte[] bytes = out.toByteArray();
        return truncateLast ? java.util.Arrays.copyOf(bytes, bytes.length - 5) : bytes;
    }

    @Test
    public void fieldsOfEachWireTypeAreDecoded() throws Exception {
        JSONObject json = PBUtil.INSTANCE.convertPbBytesToJson(message(false));
        // Field 1 with varint wire type 0 has the tag (1 << 3) | 0 = 8, which gives the key 1-0-8.
        // Its two values keep their write order, 150 then 3.
        JSONArray repeated = json.getJSONArray("1-0-8");
        assertEquals(150L, repeated.getLong(0));
        assertEquals(3L, repeated.getLong(1));
        assertEquals("hello", json.getString("2-2-18"));
        // Field 3's bytes parse as a message, so they come back as an object whose inner field 1
        // uses the same key form.
        assertEquals(5L, json.getJSONObject("3-2-26").getLong("1-0-8"));
        // Fixed32 is wire type 5, giving the tag 4 * 8 + 5 = 37. Fixed64 is type 1, giving 5 * 8 +
        // 1 = 41.
        assertEquals("7", json.getString("4-5-37"));
        assertEquals("9", json.getString("5-1-41"));
    }

    @Test
    public void zeroTagAndTruncatedFieldFail() throws Exception {
        // A first byte of 0 is tag 0, which names no field.
        assertThrows(RuntimeException.class, () -> PBUtil.INSTANCE.convertPbBytesToJson(new byte[] {0, 1}));
        byte[] truncated = message(true);
        assertThrows(RuntimeException.class, () -> PBUtil.INSTANCE.convertPbBytesToJson(truncated));
        // Empty input yields an empty object rather than an error.
        assertEquals(0, PBUtil.INSTANCE.convertPbBytesToJson(new byte[0]).length());
    }
}

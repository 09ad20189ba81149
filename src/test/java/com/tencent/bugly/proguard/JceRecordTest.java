/*
 * Round-trips Bugly's tagged records through JceWriter bytes and JceReader. A CrashRecord reads
 * back its scalars, byte array and map, and a null field stays null. A CacheStore written with a
 * null payload reads back a one-byte zero payload. Bytes that lack tag 1 make CacheStore.readFrom
 * throw IllegalStateException.
 */
package com.tencent.bugly.proguard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

/** Bugly's tagged records read back what they wrote; optional fields fall back, required ones must be there. */
public class JceRecordTest {
    @Test
    public void crashRecordRoundTrip() {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("k", "v");
        // The constructor takes its fields positionally. One of the two nulls is the process name,
        // which reads back as null rather than as an empty string.
        CrashRecord in = new CrashRecord(2, "app", "1.0", "pkg", null, "dev", 1, new byte[] {1, 2}, "x", "boom",
                attrs, "at A", 123L, null, "15", "Pixel", 9L, "u", "cn", "CN", "zh", "ch", "b1", "e");
        CrashRecord out = new CrashRecord();
        // The same record type is filled from the bytes that toByteArray produced.
        out.readFrom(new JceReader(in.toByteArray()));
        assertEquals(2, out.type);
        assertEquals("boom", out.message);
        assertArrayEquals(new byte[] {1, 2}, out.data);
        assertEquals(attrs, out.attributes);
        assertEquals(123L, out.timestamp);
        assertNull(out.processName);
    }

    @Test
    public void cacheStoreOptionalPayloadAndRequiredFields() {
        CacheStore out = new CacheStore();
        out.readFrom(new JceReader(new CacheStore((byte) 3, "m", null).toByteArray()));
        assertEquals(3, out.flag);
        // The null payload comes back as {0}, the fallback for that optional field.
        assertArrayEquals(new byte[] {0}, out.payload);

        JceWriter w = new JceWriter();
        // Only tag 0 is written, with value 1, so the required message field is missing when read.
        w.writeByte((byte) 1, 0);
        try {
            new CacheStore().readFrom(new JceReader(w.toByteArray()));
            fail("message (tag 1) is required");
        } catch (IllegalStateException expected) {
        }
    }
}

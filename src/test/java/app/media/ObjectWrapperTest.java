/*
 * Builds ObjectWrapper in three ways. With kind 10, findFrameHeader peeks an ID3 tag at the start
 * of a DefaultExtractorInput over a byte array. With an HprofGraph, measureSize sums sizes from
 * objects and array dumps put straight into the graph's maps. With a PendingStream and kind 1,
 * attachSink and onCancel pass a waiting event on. Every input is built by hand, so each test
 * controls exactly the bytes or records seen.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import androidx.media3.common.Metadata;
import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;
import android.net.Uri;
import heapgraph.ClassRecord;
import heapgraph.ClassRef;
import heapgraph.ConfigException;
import heapgraph.HeapField;
import heapgraph.HeapValue;
import heapgraph.HprofGraph;
import heapgraph.HprofHeader;
import heapgraph.InstanceRef;
import heapgraph.IntArrayDump;
import heapgraph.IndexedPrimitiveArray;
import heapgraph.PrimitiveArrayRef;
import heapgraph.RecordReader;
import heapgraph.ReferenceHolder;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import listeners.PendingStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ObjectWrapper's ID3 peek (kind 10), heap-object size estimate and pending event stream (kind 1). */
@RunWith(RobolectricTestRunner.class)
public class ObjectWrapperTest {
    /**
     * Opens the data source to learn the length, then reads the whole array from position 0.
     */
    private static DefaultExtractorInput input(byte[] bytes) throws Exception {
        ByteArrayDataSource source = new ByteArrayDataSource(bytes);
        long length = source.open(new DataSpec(Uri.parse("data:test")));
        return new DefaultExtractorInput(source, 0, length);
    }

    /**
     * Builds a tag with one TIT2 frame: the frame size counts one byte before the text plus the
     * text, and the tag size byte counts the ten-byte frame header plus the frame. For "Hello"
     * that gives 6 and 16, making the whole tag 10 + 16 = 26 bytes. Each size sits in a single
     * byte, so only short titles fit.
     */
    private static byte[] id3WithTitle(String title) {
        byte[] text = title.getBytes(StandardCharsets.UTF_8);
        int frameSize = 1 + text.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {'I', 'D', '3', 4, 0, 0, 0, 0, 0, (byte) (10 + frameSize)});
        out.writeBytes(new byte[] {'T', 'I', 'T', '2', 0, 0, 0, (byte) frameSize, 0, 0, 3});
        out.writeBytes(text);
        return out.toByteArray();
    }

    /**
     * Bytes placed after the tag, so the input doesn't end where the tag does.
     */
    private static final byte[] MPEG_FRAME = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64, 0, 0, 0, 0, 0, 0, 0, 0};

    @Test
    public void decodesTheLeadingId3TagAndLeavesThePeekPositionAfterIt() throws Exception {
        byte[] tag = id3WithTitle("Hello");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.writeBytes(tag);
        file.writeBytes(MPEG_FRAME);
        DefaultExtractorInput input = input(file.toByteArray());

        // The frame predicate given here accepts everything.
        Metadata metadata = new ObjectWrapper(10).findFrameHeader(input, (a, b, c, d, e) -> true, 100);

        assertEquals(1, metadata.length());
        TextInformationFrame frame = (TextInformationFrame) metadata.get(0);
        assertEquals("TIT2", frame.id);
        assertEquals("Hello", frame.values.get(0));
        // The peek stops right after the tag, at 26 for "Hello", leaving the following bytes
        // unread.
        assertEquals(tag.length, input.getPeekPosition());
    }

    @Test
    public void withoutId3TagGivesNullAndRewindsThePeek() throws Exception {
        DefaultExtractorInput input = input(MPEG_FRAME);
        // No ID3 tag at the start gives null and moves the peek back to 0.
        assertNull(new ObjectWrapper(10).findFrameHeader(input, (a, b, c, d, e) -> true, 100));
        assertEquals(0, input.getPeekPosition());
    }

    @Test
    public void stringSizeAddsItsBackingArrayClassesCountTheirRecordUnknownObjectsThrow() {
        // The reader holds no bytes, so every object measured must be in graph.objects.
        HprofGraph graph = new HprofGraph(new HprofHeader(4), new RecordReader(new byte[0]));
        ClassRef stringClass = new ClassRef(graph, 1, "java.lang.String", new ClassRecord(12, 40));
        List<HeapField> fields = new ArrayList<>();
        // The string's value field refers to object 3.
        fields.add(new HeapField("java.lang.String", "value", new HeapValue(new ReferenceHolder(3))));
        graph.objects.put(2L, new InstanceRef(graph, 2, stringClass, fields));
        graph.objects.put(3L, new PrimitiveArrayRef(graph, 3, new IndexedPrimitiveArray(0, 6)));
        // Object 3's contents come from this five-int dump in the array cache.
        graph.arrayCache.dumps.put(3L, new IntArrayDump(new int[5]));
        ObjectWrapper wrapper = new ObjectWrapper(graph, 0);

        // The instance counts 12 from its class record plus its backing array of 5 ints at 4 bytes
        // each: 12 + 20 = 32.
        assertEquals(12 + 5 * 4, wrapper.measureSize(2));
        graph.objects.put(1L, stringClass);
        // Once the class itself is in objects, measuring it gives 40, the record's second number.
        assertEquals(40, wrapper.measureSize(1));
        // An id not in the graph throws ConfigException.
        assertThrows(ConfigException.class, () -> wrapper.measureSize(99));
    }

    @Test
    public void pendingEventIsDeliveredOnceToTheFirstSink() {
        PendingStream stream = new PendingStream();
        // An event already waiting before any sink attaches.
        stream.pending = "ready";
        ObjectWrapper wrapper = new ObjectWrapper(stream, 1);
        List<Object> got = new ArrayList<>();
        wrapper.attachSink(null, got::add);
        // The second sink gets nothing: the waiting event went once, to the first.
        wrapper.attachSink(null, got::add);
        assertEquals(Collections.singletonList("ready"), got);
        wrapper.onCancel();
        // After onCancel the stream holds no output.
        assertSame(null, stream.output);
    }
}

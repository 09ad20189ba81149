package android.support.v4.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.core.AppGlobals;
import app.core2.Status;
import app.resource.ConfigSnapshot;
import app.system.DownloadConfig;
import heapgraph.HprofHeader;
import heapgraph.HprofVersion;
import imagedata.EncodedImageInfo;
import imageformat.KnownImageFormats;
import imageopts.ResizeSpec;
import imageopts.RotationConfig;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CompatUtils: the resource listener's completion callback, image downsampling, hprof header. */
@RunWith(RobolectricTestRunner.class)
public class CompatUtilsTest {
    @Test
    public void completionReachesTheListenerOnTheMainThreadWithItsStatus() {
        AppGlobals.enabled = true;
        DownloadConfig config = new DownloadConfig();
        Status status = new Status();
        status.code = 3;
        List<Object[]> got = new ArrayList<>();
        CompatUtils.doUserCompleteCallback((ok, cfg, result) -> got.add(new Object[] {ok, cfg, result}), false, config, status);

        assertEquals(1, got.size());
        assertEquals(false, got.get(0)[0]);
        assertSame(config, got.get(0)[1]);
        assertSame(status, ((ConfigSnapshot) got.get(0)[2]).target);
    }

    @Test
    public void aThrowingListenerDoesNotEscape() {
        AppGlobals.enabled = false;
        CompatUtils.doUserCompleteCallback((ok, cfg, result) -> {
            throw new IllegalStateException("boom");
        }, true, null, new Status());
    }

    private static EncodedImageInfo image(byte[] header, int width, int height) {
        byte[] bytes = new byte[16];
        System.arraycopy(header, 0, bytes, 0, header.length);
        return new EncodedImageInfo(bytes, width, height, 0);
    }

    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A};

    @Test
    public void sampleSizeIsAPowerOfTwoForJpegAndStepsByOneOtherwiseCappedAt2048() {
        RotationConfig rotation = new RotationConfig(false);
        // 400x300 of 1600x600: ratio 0.5 gives 2 for JPEG.
        assertEquals(2, CompatUtils.computeSampleSize(rotation, new ResizeSpec(400, 300), image(JPEG, 1600, 600), 4096));
        // ratio 0.3 gives 3 for PNG.
        assertEquals(3, CompatUtils.computeSampleSize(rotation, new ResizeSpec(300, 30), image(PNG, 1000, 100), 4096));
        // a 5000-pixel side under the 2048 cap: JPEG 1, 2, 4; others 1, 2, 3.
        assertEquals(4, CompatUtils.computeSampleSize(rotation, new ResizeSpec(5000, 5000), image(JPEG, 5000, 10), 4096));
        assertEquals(3, CompatUtils.computeSampleSize(rotation, new ResizeSpec(5000, 5000), image(PNG, 5000, 10), 4096));
        assertEquals(1, CompatUtils.computeSampleSize(rotation, null, new EncodedImageInfo(null, 10, 10, 0), 1));
    }

    @Test
    public void formatIsReadFromTheHeaderAndTheStreamIsRewound() throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(PNG);
        assertSame(KnownImageFormats.PNG, CompatUtils.detectImageFormat(in));
        assertEquals(0x89, in.read());
    }

    @Test
    public void hprofHeaderReadsVersionIdSizeAndTimestampAndRefusesOthers() {
        Buffer source = new Buffer().writeUtf8("JAVA PROFILE 1.0.3").writeByte(0).writeInt(4).writeLong(1234L);
        HprofHeader header = CompatUtils.readHprofHeader(source);
        assertSame(HprofVersion.ANDROID, header.version);
        assertEquals(4, header.identifierSize);
        assertEquals(1234L, header.timestamp);

        assertThrows(IllegalStateException.class,
                () -> CompatUtils.readHprofHeader(new Buffer().writeUtf8("JAVA PROFILE 9").writeByte(0).writeInt(4).writeLong(0)));
        assertThrows(IllegalArgumentException.class, () -> CompatUtils.readHprofHeader(new Buffer()));
    }

    @Test
    public void cacheFileNamesKeepOnlyTheLastSegment() {
        assertEquals("c.txt", CompatUtils.sanitizeFileName("a/b\\c.txt"));
        assertNull(CompatUtils.sanitizeFileName(".."));
        assertTrue(CompatUtils.isPathInside(new java.io.File("/cache"), new java.io.File("/cache/x")));
        assertEquals(false, CompatUtils.isPathInside(new java.io.File("/cache"), new java.io.File("/cache2/x")));
    }

    public static class Monitored {
        public String name() { return "original"; }
    }

    public static String noArgReplacement() { return "replacement"; }

    @Test
    public void aReplacementThatCannotTakeTheReceiverFallsBackToTheOriginalWithTheCallersArgs() throws Exception {
        // The replacement takes no argument, so invoking it with the prepended receiver fails.
        reflectmonitor.ReflectRules.register(Monitored.class.getName(), new reflectmonitor.ReflectRules.Rule(
                "name", "", CompatUtilsTest.class.getName(), "noArgReplacement", ""));
        try {
            assertEquals("original", CompatUtils.invokeMonitored(Monitored.class.getMethod("name"), new Monitored()));
        } finally {
            reflectmonitor.ReflectRules.rulesByClass.remove(Monitored.class.getName());
        }
    }
}

/*
 * Checks FrameTrimmer when it is used as a removeIf predicate. Frames stamped before the cutoff
 * are removed and their image files are deleted. The screen name of the first frame kept is
 * written into a shared Ref that the caller passed in.
 */
package com.tencent.bugly.common.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.jvm.internal.Ref;
import org.junit.Test;

/** Trimming a replay drops frames before the cutoff (and their files) and notes the first screen kept. */
public class FrameTrimmerTest {
    @Test
    public void dropsOldFrames() throws Exception {
        File old = Files.createTempFile("frame", ".jpg").toFile();
        File kept = Files.createTempFile("frame", ".jpg").toFile();
        // With a cutoff of 150, only the frame at 100 falls before it. The frames at 200 and 300
        // stay, which gives the expected size of 2. Both kept frames point at the same file, so
        // that file has to survive.
        List<ReplayFrame> frames = new ArrayList<>(Arrays.asList(
                new ReplayFrame(old.getPath(), 100, "Home"),
                new ReplayFrame(kept.getPath(), 200, "Detail"),
                new ReplayFrame(kept.getPath(), 300, "Pay")));
        // The element starts as null, and the trimmer fills it while the list is filtered.
        Ref.ObjectRef<String> firstScreen = new Ref.ObjectRef<>();
        FrameTrimmer trimmer = new FrameTrimmer(150, new ReplayCache(new BuglyReplayOptions()), firstScreen);
        frames.removeIf(trimmer::invoke);
        assertEquals(2, frames.size());
        // "Detail" at 200 is the first frame at or past the cutoff in list order, ahead of "Pay"
        // at 300.
        assertEquals("Detail", firstScreen.element);
        // Dropping a frame also deletes its file from disk, not just the list entry.
        assertFalse(old.exists());
        assertTrue(kept.exists());
    }
}

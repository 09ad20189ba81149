/*
 * Creates log files in a temp directory and one subdirectory with set modification times, then
 * asks AdapterLogger for the files of a time window given in seconds. A logger given a key also
 * writes tdoslog_pubkey_hash.txt holding CryptoUtil.encode(CryptoUtil.hash(key)) and lists it. A
 * keyless logger on the same directory leaves that file out, and afterwards the file no longer
 * exists.
 */
package app.diagnose.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The diagnose logger picks the log files whose lifetime overlaps the asked window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdapterLoggerTest {

    /**
     * Writes the name as content and sets the modification time, given in seconds, in
     * milliseconds.
     */
    private static File file(File dir, String name, long modifiedSec) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), name.getBytes());
        f.setLastModified(modifiedSec * 1000L);
        return f;
    }

    private static List<String> names(List<File> files) {
        List<String> out = new ArrayList<>();
        for (File f : files) out.add(f.getName());
        // Sorted so the assertions don't depend on directory listing order.
        java.util.Collections.sort(out);
        return out;
    }

    @Test
    public void logFilesOfWindowAndKeyHash() throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        File sub = new File(dir, "sub");
        sub.mkdirs();
        // Seconds, the unit getLogFiles and the file helper take.
        long now = System.currentTimeMillis() / 1000;
        file(dir, "a.log", now - 100);
        // A file in a subdirectory must be found, so the search goes below the top level.
        file(sub, "b.log", now - 50);
        file(dir, "tdoslog_pubkey_hash.txt", now - 10);
        AdapterLogger logger = new AdapterLogger(dir.getAbsolutePath(), "KEY", 1);
        List<File> files = logger.getLogFiles(now - 3600, now + 3600, false);
        assertEquals(java.util.Arrays.asList("a.log", "b.log", "tdoslog_pubkey_hash.txt"), names(files));
        File hash = new File(dir, "tdoslog_pubkey_hash.txt");
        String expected = crypto.CryptoUtil.encode(crypto.CryptoUtil.hash("KEY"));
        assertEquals(expected, new String(Files.readAllBytes(hash.toPath())));

        // A window that starts after the files' last change finds none; no key means no hash file.
        AdapterLogger noKey = new AdapterLogger(dir.getAbsolutePath(), null, 1);
        // Every file changed at or before now-10, so a window starting at now+3600 matches none.
        assertTrue(noKey.getLogFiles(now + 3600, now + 7200).isEmpty());
        assertEquals(java.util.Arrays.asList("a.log", "b.log"), names(noKey.getLogFiles(now - 3600, now + 3600)));
        assertFalse(hash.exists());
    }

    @Test
    public void missingPathAndInvertedWindow() throws Exception {
        // A logger made with no path finds nothing.
        assertTrue(new AdapterLogger().getLogFiles(0, 10).isEmpty());
        File dir = Files.createTempDirectory("logs").toFile();
        file(dir, "a.log", 500);
        // Were the bounds swapped, 500 would fall inside 100..600; the empty result shows an
        // inverted window is not reordered.
        assertTrue(AdapterLogger.collectFilesInWindow(dir, 600, 100).isEmpty());
    }
}

/*
 * Shows that DelayedKeyValueStore keeps puts across two commits. It hands the persister one map of
 * string values once the monitor looper has advanced by FLUSH_DELAY_MS. A long and a boolean
 * become their text, a list becomes a JSON array, and the empty key is left out.
 */
package com.tencent.bugly.proguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.bugly.common.thread.ThreadManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Values put and committed go to the persister together, once, after the flush delay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DelayedKeyValueStoreTest {
    @Test
    public void commitsFlushInOneBatch() {
        List<Map<String, String>> batches = new ArrayList<>();
        // The callback copies each map it receives, so a recorded batch cannot change after the
        // call.
        DelayedKeyValueStore store = new DelayedKeyValueStore(values -> batches.add(new HashMap<>(values)));
        store.put("a", 1L);
        store.commit();
        store.put("b", true);
        store.put("c", Arrays.asList("x", "y"));
        // The expected map below has no empty key, so this put must not reach the persister.
        store.put("", "ignored");
        store.commit();
        // Robolectric's looper only runs tasks when told to; idleFor moves its clock forward by
        // exactly the flush delay and runs what has come due.
        shadowOf(ThreadManager.getMonitorThreadLooper()).idleFor(Duration.ofMillis(DelayedKeyValueStore.FLUSH_DELAY_MS));
        // Two commits still give a single batch, holding the values from both rounds.
        assertEquals(1, batches.size());
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "true");
        expected.put("c", "[\"x\",\"y\"]");
        assertEquals(expected, batches.get(0));
    }
}

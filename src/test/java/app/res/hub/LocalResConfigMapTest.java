/*
 * Checks that LocalResConfigMap, whose tag ends with the name given to its constructor, answers
 * lookups and removals only for String keys and DownloadConfig values; keys or values of another
 * type miss without error and fall back to defaults.
 */
package app.res.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.system.DownloadConfig;
import org.junit.Test;

public class LocalResConfigMapTest {

  @Test
  public void onlyStringKeysAndConfigValuesReachTheMap() {
    LocalResConfigMap map = new LocalResConfigMap("Latest");
    DownloadConfig config = new DownloadConfig();
    DownloadConfig other = new DownloadConfig();
    map.put("res_a", config);

    assertEquals("LocalResConfigMap-Latest", map.tag);
    assertSame(config, map.get("res_a"));
    assertTrue(map.containsKey("res_a"));
    assertTrue(map.containsValue(config));
    assertFalse(map.containsValue("res_a"));
    // a key of another type is never looked up
    assertNull(map.get(1));
    assertFalse(map.containsKey(1));
    // getOrDefault returns the given default both for a key of another type and for an absent
    // String key.
    assertSame(other, map.getOrDefault(2, other));
    assertSame(other, map.getOrDefault("res_b", other));
    assertNull(map.remove(3));
    // a conditional remove takes only the stored value
    assertFalse(map.remove("res_a", other));
    // A matching key with a value of the wrong type does not remove the entry.
    assertFalse(map.remove("res_a", "res_a"));
    assertTrue(map.remove("res_a", config));
    assertTrue(map.isEmpty());
  }
}

/*
 * Checks the order and behaviour of the device id sources that DeviceIdRegistry builds from the
 * Context in DeviceContext.content. The sources are the Android ID from secure settings, a
 * MediaDrm-based id and a random UUID. setUp sets that static field and tearDown clears it,
 * because constructing the registry without it throws.
 */
package device.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;
import env.DeviceContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdRegistryTest {
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    DeviceContext.content = app;
  }

  @After
  public void tearDown() {
    DeviceContext.content = null;
  }

  @Test
  public void sourcesGiveTheAndroidIdThenTheDrmIdThenARandomId() {
    // Written into Robolectric's secure settings so the first source has an id to read.
    Settings.Secure.putString(app.getContentResolver(), "android_id", "5a1c7e02b94d3f60");
    DeviceIdRegistry registry = new DeviceIdRegistry();

    assertEquals(3, registry.getSources().size());
    assertEquals("5a1c7e02b94d3f60", registry.getSources().get(0).getId());
    // no DRM scheme answers on the host: every MediaDrm try fails and the id stays empty
    assertEquals("", registry.getSources().get(1).getId());
    String random = registry.getSources().get(2).getId();
    // Expects a version 4 UUID in lowercase hex, whose third group starts with 4.
    assertTrue(random.matches("[0-9a-f]{8}-[0-9a-f]{4}-4[0-9a-f]{3}-[0-9a-f]{4}-[0-9a-f]{12}"));
    // A second getId returns a different value, so the random id is not kept between calls.
    assertNotEquals(random, registry.getSources().get(2).getId());
  }

  @Test
  public void anAllZeroAndroidIdCountsAsNone() {
    Settings.Secure.putString(app.getContentResolver(), "android_id", "0000000000000000");
    assertEquals("", new AndroidIdSource(app.getContentResolver()).getId());
  }

  @Test(expected = NullPointerException.class)
  public void theRegistryNeedsTheContext() {
    // Cleared inside the test as well, so construction sees null and throws NullPointerException.
    DeviceContext.content = null;
    new DeviceIdRegistry();
  }
}

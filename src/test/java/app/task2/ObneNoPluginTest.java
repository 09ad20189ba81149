/*
 * Exercises the one-tap sharing plugin registered on a FlutterEngine that is attached to a
 * Robolectric activity, with VendorService answering as the bound service. installVendorService
 * adds a resolve entry for the bind action and maps its component to the VendorService binder, so
 * the plugin's bind reaches that binder. Tests drive the plugin over its method channel and its
 * events channel, then use knock() to call back through the binder the app handed over at
 * activation. setUp clears the process-wide delegate, and tearDown posts a release task and waits
 * for it, so each test starts unbound.
 */
package app.task2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import com.telsator.android.onetapsharesdk.ObneNoData;
import com.tencent.callenia.app.DartDriver;
import com.tencent.qmethod.protection.monitor.DeviceInfoMonitor;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObneNoPluginTest {
  private static final String CHANNEL = "com.tencent.callenia/obneno";
  private static final String EVENTS = CHANNEL + "/events";
  /**
   * These descriptors must match the tokens written on each side; enforceInterface throws on a
   * mismatch.
   */
  private static final String SERVICE = "com.telsator.android.onetapsharesdk.IMTAOneTapInterface";
  private static final String CALLBACK = "com.telsator.android.onetapsharesdk.IMTAOneTapCallback";

  /** Plays the vendor's one-tap service: activation keeps the callback, setRequest the data. */
  static final class VendorService extends Binder {
    /**
     * Written from binder transactions and polled by await on the test thread, so all three fields
     * are volatile.
     */
    volatile IBinder callback;
    volatile ObneNoData shared;
    volatile boolean deactivated;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
      data.enforceInterface(SERVICE);
      switch (code) {
        // Transaction 1 is activation: an int, the callback binder, then an int and a Bundle that
        // are read only to consume the rest of the parcel.
        case 1:
          data.readInt();
          callback = data.readStrongBinder();
          data.readInt();
          Bundle.CREATOR.createFromParcel(data);
          break;
        // Transaction 3 is the setRequest call: an int, then the parcelled ObneNoData, kept for
        // the assertions.
        case 3:
          data.readInt();
          shared = ObneNoData.CREATOR.createFromParcel(data);
          break;
        // Transaction 5 only marks deactivation; the first test expects it after stopListening.
        case 5:
          deactivated = true;
          break;
        default:
          break;
      }
      // Every code, known or not, replies with no exception and a result of 0.
      reply.writeNoException();
      reply.writeInt(0);
      return true;
    }

    /** The other device knocked: the service tells the app's callback. */
    void knock() throws Exception {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      // Requires that activation has already stored callback, which the test awaits before calling
      // knock().
      data.writeInterfaceToken(CALLBACK);
      data.writeInt(3);
      data.writeString("nonce");
      callback.transact(1, data, reply, 0);
      // Both parcels come from a pool and are recycled once the transact call returns.
      data.recycle();
      reply.recycle();
    }
  }

  private Application app;
  private DartDriver dart;
  private VendorService vendor;

  @Before
  public void setUp() {
    // The one-tap client is one per process: each test starts it unbound and unresolved.
    onetap.share.ObneNoDelegate delegate = onetap.share.Downloader.requireImpl().impl;
    delegate.servicePackageName = null;
    delegate.serviceClassName = null;
    delegate.service = null;
    delegate.activated = false;
    delegate.resultHolder = null;
    app = RuntimeEnvironment.getApplication();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FlutterEngine engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    engine.getActivityControlSurface().attachToActivity(activity);
    dart = new DartDriver(engine);
  }

  /** Releases the one-tap client as MainActivity does on destroy, and waits for the worker. */
  @After
  public void tearDown() throws Exception {
    onetap.share.ObneNoDelegate delegate = onetap.share.Downloader.requireImpl().impl;
    java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
    // The countdown is posted after the release task, so the await returns once the release has
    // run, or after five seconds.
    delegate.lock.post(new onetap.share.ShareReleaseTask(delegate, 0));
    delegate.lock.post(done::countDown);
    done.await(5, java.util.concurrent.TimeUnit.SECONDS);
    // Dropping the context keeps this test's application from being held into the next test.
    delegate.context = null;
  }

  private void installVendorService() {
    ResolveInfo info = new ResolveInfo();
    info.serviceInfo = new ServiceInfo();
    info.serviceInfo.packageName = "com.vendor.onetap";
    info.serviceInfo.name = "com.vendor.onetap.OneTapService";
    info.serviceInfo.applicationInfo = new ApplicationInfo();
    // The resolve entry is flagged as a system app and names the running device's manufacturer
    // under the vendor metadata key.
    info.serviceInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
    info.serviceInfo.metaData = new Bundle();
    info.serviceInfo.metaData.putString("com.telsator-trans.onetap.vendor", DeviceInfoMonitor.getManufacturer());
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.telsator-trans.onetap.action.BIND_SERVICE"), info);
    vendor = new VendorService();
    // Binding to this component now yields vendor as the IBinder.
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName("com.vendor.onetap", "com.vendor.onetap.OneTapService"), vendor);
  }

  /**
   * Tries up to 500 times, 10 ms apart and idling the main looper each round, about five seconds,
   * then checks once more so a timeout fails with a message.
   */
  private static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
    assertTrue("timed out", condition.getAsBoolean());
  }

  @Test
  public void knockSendsThePendingContentToTheVendorService() throws Exception {
    installVendorService();
    // Listening on the events channel before startListening so the first event, listening, is
    // captured.
    dart.listen(EVENTS, null);
    assertEquals(Boolean.TRUE, dart.call(CHANNEL, "isSupported", null).value);
    Map<String, Object> args = new HashMap<>();
    args.put("content", "hello");
    args.put("title", "T");
    assertEquals(Boolean.TRUE, dart.call(CHANNEL, "startListening", args).value);
    assertEquals(Boolean.TRUE, dart.call(CHANNEL, "isListening", null).value);
    // startListening answers before activation is done; the callback is set once the service has
    // handled transaction 1.
    await(() -> vendor.callback != null);

    vendor.knock();
    // The knock makes the app send its pending content: content arrives as UTF-8 bytes, and
    // remotePackageName is the app's own package.
    await(() -> vendor.shared != null);
    assertEquals("hello", new String(vendor.shared.content, StandardCharsets.UTF_8));
    assertEquals("T", vendor.shared.title);
    assertEquals(app.getPackageName(), vendor.shared.remotePackageName);
    // Events arrive as JSON strings, listening first and then knock.
    await(() -> dart.events(EVENTS).size() >= 2);
    List<Object> events = dart.events(EVENTS);
    assertEquals("listening", new JSONObject((String) events.get(0)).getString("type"));
    assertEquals("knock", new JSONObject((String) events.get(1)).getString("type"));

    assertEquals(Boolean.TRUE, dart.call(CHANNEL, "stopListening", null).value);
    await(() -> vendor.deactivated);
  }

  @Test
  public void withoutAVendorServiceNothingIsActivated() {
    // No resolve entry was added, so isSupported is false, and neither listening with content,
    // listening with empty content, nor the share panel starts.
    assertEquals(Boolean.FALSE, dart.call(CHANNEL, "isSupported", null).value);
    Map<String, Object> args = new HashMap<>();
    args.put("content", "hello");
    assertEquals(Boolean.FALSE, dart.call(CHANNEL, "startListening", args).value);
    args.put("content", "");
    assertEquals(Boolean.FALSE, dart.call(CHANNEL, "startListening", args).value);
    assertEquals(Boolean.FALSE, dart.call(CHANNEL, "showSharePanel", null).value);
  }
}

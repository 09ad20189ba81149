package com.tencent.qimei.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;
import com.tencent.callenia.app.DartDriver;
import com.tencent.qimei.config.ConfigStore;
import com.tencent.qimei.device.DeviceState;
import com.tencent.qimei.prefs.PrefsHolder;
import com.tencent.qimei.sdk.QimeiSDK;
import com.tencent.qimei.storage.PrefsReader;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QimeiIdentityTest {
  private Application app;
  private final LinkedBlockingQueue<Integer> results = new LinkedBlockingQueue<>();

  /** The vivo id content provider of a vivo device. */
  public static class VivoIdProvider extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
      MatrixCursor cursor = new MatrixCursor(new String[] {"value"});
      cursor.addRow(new Object[] {"vivo-oaid-77"});
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    com.tencent.qmethod.protection.api.PrivacyProtection.setAgreePrivacy(true); // device ids are read after consent
    DeviceState.instance = new DeviceState();
    SharedMemoryCache.cacheInstance = null;
    QimeiSDK.setDefaultContext(app);
    PrefsHolder.Holder.instance.preferences = null;
  }

  private InitTask initTask(String appId) {
    return new InitTask(DeviceInfoCache.getInstance(appId), results::add);
  }

  @Test
  public void getQimeiReadsTheDeviceIdentityThroughTheIdentityCore() throws Exception {
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    DartDriver dart = new DartDriver(engine());
    Map<String, Object> init = new HashMap<>();
    init.put("appKey", "QKEY1");
    assertTrue(dart.call("callenia_beacon", "init", init).replied);
    String qimei = (String) dart.call("callenia_beacon", "getQimei", null).value;
    assertEquals(36, qimei.length());
    // The ANDROID_ID went through the shared id cache, slot 3, mirrored to its shared region.
    assertEquals("a1b2c3d4", SharedMemoryCache.getInstance().snapshot.get(3));
    String region = new String(Files.readAllBytes(new File(app.getCacheDir(), "qmprishamem").toPath()),
        StandardCharsets.ISO_8859_1);
    assertTrue(region, region.contains("\"3\":\"a1b2c3d4\""));
  }

  private FlutterEngine engine() {
    FlutterEngine engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    return engine;
  }

  @Test
  public void collectionSettingsGateTheIds() {
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ffee");
    ConfigStore.getInstance("gate-a").state.collectAndroidId = false;
    assertEquals("", DeviceInfoCache.getInstance("gate-a").getAndroidId());
    ConfigStore.getInstance("gate-b").state.featureState = 0L;
    assertEquals("", DeviceInfoCache.getInstance("gate-b").getSecureId());
    ConfigStore.getInstance("gate-c").state.cachedAndroidId = "handed-in";
    assertEquals("handed-in", DeviceInfoCache.getInstance("gate-c").getAndroidId());
    assertEquals("ffee", DeviceInfoCache.getInstance("gate-d").getAndroidId());
    // A slot is written once: a later, different value is refused.
    assertTrue(new IdSnapshot().set(3, "x"));
    IdSnapshot snapshot = new IdSnapshot();
    snapshot.set(3, "x");
    assertEquals(false, snapshot.set(3, "y"));
  }

  @Test
  public void initReportsNotCollectedAndMissingPermission() {
    // No "is_first" mark yet: 2.
    initTask("init-a").run();
    assertEquals(Integer.valueOf(2), results.poll());
    PrefsReader.getInstance("init-b").put("is_first", "1");
    initTask("init-b").run();
    assertEquals(Integer.valueOf(5), results.poll());
    ConfigStore.getInstance("init-c").state.collectSerial = false;
    PrefsReader.getInstance("init-c").put("is_first", "1");
    shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
    initTask("init-c").run();
    assertEquals(Integer.valueOf(2), results.poll());
  }

  @Test
  public void aStoredOaidIsReportedOnceAndNoVendorGivesNone() throws Exception {
    shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
    PrefsReader.getInstance("oaid-a").put("is_first", "1");
    initTask("oaid-a").run();
    assertEquals(Integer.valueOf(1), results.poll(2, TimeUnit.SECONDS));
    assertNull(DeviceState.instance.serialNumber);

    PrefsHolder.Holder.instance.store("stored-oaid");
    PrefsReader.getInstance("oaid-b").put("is_first", "1");
    initTask("oaid-b").run();
    assertEquals(Integer.valueOf(0), results.poll(2, TimeUnit.SECONDS));
    assertEquals("stored-oaid", DeviceState.instance.serialNumber);
    // The live lookup's later "none" is dropped: one result per init.
    assertNull(results.poll(300, TimeUnit.MILLISECONDS));
  }

  @Test
  public void aVendorDeviceAsksItsVendorService() throws Exception {
    ShadowBuild.setManufacturer("vivo");
    Robolectric.setupContentProvider(VivoIdProvider.class, "com.vivo.vms.IdProvider");
    shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
    PrefsReader.getInstance("vivo").put("is_first", "1");
    initTask("vivo").run();
    assertEquals(Integer.valueOf(0), results.poll(5, TimeUnit.SECONDS));
    assertEquals("vivo-oaid-77", DeviceState.instance.serialNumber);
  }

  @Test
  public void theTimeoutReportsFourOnlyWithoutAResult() {
    DeviceInfoCache cache = DeviceInfoCache.getInstance("timeout");
    new TimeoutTask(cache, results::add).run();
    assertEquals(Integer.valueOf(4), results.poll());
    cache.ready = false;
    new ResultCallbackWrapper(cache, results::add).onResult(0);
    new TimeoutTask(cache, results::add).run();
    assertEquals(Integer.valueOf(0), results.poll());
    assertNull(results.poll());
  }
}

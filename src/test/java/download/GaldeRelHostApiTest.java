package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.appcompat.widget.g0_2;
import app.core.AppGlobals;
import app.core.ResourceHub;
import app.util4.KeepAliveUtils;
import com.tencent.callenia.app.CalleNiaApplication;
import com.tencent.callenia.app.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MessageCodec;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.ConfigServer;
import server.TestData;

/**
 * The resource hub's Dart API (GaldeRelHostApi, registered by GeneratedPluginRegistrant): init, then
 * a download of a resource that the config server (the stand-in on 127.0.0.1) names and serves,
 * answered with a DownloadResult; and the hub factory's rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalleNiaApplication.class)
public class GaldeRelHostApiTest {
  private File data;
  private ConfigServer server;
  private byte[] zip;
  private FlutterEngine engine;

  private static String md5(byte[] data) throws Exception {
    StringBuilder hex = new StringBuilder();
    for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
    return hex.toString();
  }

  @Before
  public void setUp() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream out = new ZipOutputStream(bytes)) {
      out.putNextEntry(new ZipEntry("skin/a.txt"));
      out.write("hello".getBytes(StandardCharsets.UTF_8));
      out.closeEntry();
    }
    zip = bytes.toByteArray();
    data = TestData.folder("garlaria/res/skin/3.zip", zip);
    server = new ConfigServer(data, TestData.out(data));
    System.setProperty("garlaria.server", server.url() + "/");
    engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
  }

  @After
  public void tearDown() {
    System.clearProperty("garlaria.server");
    server.close();
  }

  /** A hub app the config server knows, with the hub's name as its key. */
  private String hubApp() throws Exception {
    String uuid = "app-" + System.nanoTime();
    TestData.put(data, "garlaria/apps.json", new JSONObject().put(uuid, "secret-key"));
    return uuid;
  }

  /** Dart's message on one of the API's channels, in that channel's codec; waits for the reply. */
  private Map<?, ?> send(String method, MessageCodec<Object> codec, Object... args) throws Exception {
    Object[] out = new Object[1];
    engine.getDartExecutor().dispatchMessageFromDart(GaldeRelHostApi.CHANNEL_PREFIX + method,
        codec.encodeMessage(Arrays.asList(args)), bytes -> out[0] = codec.decodeMessage(bytes));
    long deadline = System.currentTimeMillis() + 10_000;
    while (out[0] == null) {
      if (System.currentTimeMillis() > deadline) throw new AssertionError("no reply to " + method);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    return (Map<?, ?>) out[0];
  }

  private void init() throws Exception {
    DeviceInfoMessage info = new DeviceInfoMessage();
    info.deviceId = "dev-1";
    info.appVersion = "2.0.1";
    info.isDebugPackage = false;
    info.customParams = Collections.singletonMap("channel", "test");
    Map<?, ?> reply = send("init", DownloadMessageCodec.DEVICE, info);
    assertTrue(reply.containsKey("result"));
    assertNull(reply.get("error"));
  }

  @Test
  public void dartInitThenDownloadGetsTheServedResourceAsDownloadResult() throws Exception {
    // the device has free space for the downloads (Robolectric's file systems report none)
    org.robolectric.shadows.ShadowStatFs.registerStats(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), 1000, 1000, 1000);
    init();
    Map<?, ?> reply = send("download", DownloadMessageCodec.DOWNLOAD, hubApp(), "secret-key", "g", "skin");
    DownloadResult result = (DownloadResult) reply.get("result");
    assertEquals(Boolean.TRUE, result.isSuccess);
    assertEquals("skin", result.resModel.resId);
    assertEquals(Long.valueOf(3), result.resModel.resVersion);
    assertEquals(md5(zip), result.resModel.resMd5);
    assertEquals("hello", new String(java.nio.file.Files.readAllBytes(new File(result.resModel.localPath, "skin/a.txt").toPath()), StandardCharsets.UTF_8));
  }

  @Test
  public void dartInitThenDownloadOfAResourceTheServerDoesNotNameAnswersAFailedDownloadResult() throws Exception {
    init();
    // the hub's name is its app key: its GarlaRia client signs the config pull with it
    Map<?, ?> reply = send("download", DownloadMessageCodec.DOWNLOAD, hubApp(), "secret-key", "g", "gone");
    assertEquals("/v1/config/pull 200", server.received.peek().path + " " + server.received.peek().status);
    DownloadResult result = (DownloadResult) reply.get("result");
    assertEquals(Boolean.FALSE, result.isSuccess);
    assertEquals(Long.valueOf(1004), result.error.code);
    assertNull(result.resModel);
  }

  @Test
  public void theFactoryRefusesBeforeInitAndKeepsOneHubPerKey() throws Exception {
    AppGlobals.context = null;
    Map<?, ?> refused = send("download", DownloadMessageCodec.DOWNLOAD, "app-x", "callenia", "g", "skin");
    assertTrue(((Map<?, ?>) refused.get("error")).get("message").toString().contains("GaldeRel Not Initialized."));

    init();
    String uuid = "app-" + System.nanoTime();
    g0_2 options = new g0_2(AppGlobals.config, 0);
    ResourceHub hub = KeepAliveUtils.getOrCreateResource(uuid, "callenia", "g", options);
    assertSame(hub, KeepAliveUtils.getOrCreateResource(uuid, "other name", "g", options));
    assertNotSame(hub, KeepAliveUtils.getOrCreateResource(uuid, "callenia", "g2", options));
  }
}

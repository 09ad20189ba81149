package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import androidx.appcompat.widget.g0_2;
import app.core2.SharedCaches;
import app.core2.Status;
import app.platform2.ErrorReporter;
import app.res.hub.LocalResConfigMap;
import app.resource.ConfigSnapshot;
import app.system.DownloadConfig;
import com.tencent.mmkv.MMKV;
import config.ByteConfig;
import galderel.ResListener;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.ConfigServer;
import server.StandInServer;
import server.TestData;
import t8.MmkvStorage;

/**
 * ResourceHub.preload as the hub runs it: the preload task (TaskRunner kind 2), with the server not
 * busy, loads remotely (the request's step chain): the config is fetched from the GarlaRia server (the
 * stand-in on 127.0.0.1), and the copy of that version already on disk is used without a download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HubPreloadTest {
  private ConfigServer server;
  private final CountDownLatch asked = new CountDownLatch(1);
  private final CountDownLatch answer = new CountDownLatch(1);
  private File file;
  private ResourceHub hub;

  @Before
  public void setUp() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    byte[] data = "preset-bytes".getBytes("UTF-8");
    StringBuilder md5 = new StringBuilder();
    for (byte b : MessageDigest.getInstance("MD5").digest(data)) md5.append(String.format("%02x", b));
    String uuid = "app-" + System.nanoTime();
    File root = TestData.folder("garlaria/apps.json", new JSONObject().put(uuid, "secret-key"), "garlaria/res/skin/3.bin", data);
    server = new ConfigServer(root, TestData.out(root));
    // the server answers once the test lets it (the log is told before the answer goes out)
    StandInServer.log = line -> {
      asked.countDown();
      try {
        answer.await(10, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    };
    System.setProperty("garlaria.server", server.url() + "/");

    MMKV.initialize(app);
    GaldeRelCenter.init(app, new MmkvStorage("preload-test"), (url, savePath, callback) -> null,
        new ByteConfig((byte) 0, 13), new Object());
    AppInfo2 appInfo = new AppInfo2();
    appInfo.setUuid(uuid);
    appInfo.setName("callenia");
    appInfo.setAppVersion("2.0.1");
    appInfo.setAppKey("secret-key");
    // version 3 of "skin" was downloaded before: its file and its kept config
    file = new File(app.getFilesDir(), "skin-3.bin");
    Files.write(file.toPath(), data);
    DownloadConfig kept = new DownloadConfig();
    kept.setId("skin");
    kept.setVersion(3);
    kept.setSize(data.length);
    kept.setMd5(md5.toString());
    kept.setLocal(file.getPath());
    ErrorReporter before = new ErrorReporter(appInfo);
    ((LocalResConfigMap) before.primary).put("skin", kept);
    before.saveConfig();
    hub = new ResourceHub(appInfo, new g0_2(null, 0));
  }

  @After
  public void tearDown() {
    answer.countDown();
    StandInServer.log = null;
    System.clearProperty("garlaria.server");
    server.close();
  }

  private List<Object[]> preload() {
    List<Object[]> results = new CopyOnWriteArrayList<>();
    hub.preload("skin", new ResListener() {
      @Override public void onResult(boolean ok, DownloadConfig config, ConfigSnapshot status) {
        results.add(new Object[] {ok, config, status.target});
      }
    }, false);
    return results;
  }

  private static void await(List<Object[]> results) throws Exception {
    long deadline = System.currentTimeMillis() + 10_000;
    while (results.isEmpty()) {
      if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    Status status = (Status) results.get(0)[2];
    assertEquals(status.code + " " + status.message, Boolean.TRUE, results.get(0)[0]);
  }

  @Test
  public void preloadFetchesTheConfigAndUsesTheSameVersionOnDiskWithoutDownloading() throws Exception {
    answer.countDown();
    List<Object[]> results = preload();
    await(results);
    DownloadConfig done = (DownloadConfig) results.get(0)[1];
    assertEquals(3, done.getVersion());
    assertEquals(file.getPath(), done.getLocal());
    // only the config was asked for: the file on disk was not downloaded again
    assertEquals(1, server.received.size());
    assertTrue(server.received.take().path.startsWith("/v1/config"));
  }

  @Test
  public void theLoadResultIsReportedThroughTheClientsBusinessReport() throws Exception {
    // a result is reported once per process: forget the other tests' reports
    SharedCaches.caches.clear();
    answer.countDown();
    await(preload());
    assertEquals(1, server.received.size());
    server.received.take();
    // the event waits for the manager's flush (5 s), then goes out in a signed batch
    long deadline = System.currentTimeMillis() + 10_000;
    while (server.received.isEmpty()) {
      if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
      Thread.sleep(20);
    }
    StandInServer.Exchange report = server.received.take();
    assertEquals("/v1/report/business " + 200, report.path + " " + report.status);
    JSONObject event = new JSONObject(report.text()).getJSONArray("msg_list").getJSONObject(0);
    assertEquals("rd_res_load", event.getString("event_name"));
    assertEquals("skin", event.getJSONObject("ext_info").getString("res_id"));
  }

  @Test
  public void aSecondPreloadOfTheSameResourceWaitsForTheRunningOne() throws Exception {
    List<Object[]> first = preload();
    assertTrue(asked.await(10, TimeUnit.SECONDS));
    List<Object[]> second = preload();
    Thread.sleep(200);
    answer.countDown();
    await(first);
    await(second);
    assertEquals(1, server.received.size());
  }
}

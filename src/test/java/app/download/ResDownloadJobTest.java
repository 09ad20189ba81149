package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.core.AppInfo2;
import app.core.DownloadRequest;
import app.core.GaldeRelCenter;
import app.core.ListenerRegistry;
import app.core.ProgressListenerHub;
import app.core2.Status;
import app.garlaria.GarlaRiaHelper;
import app.platform2.ErrorReporter;
import app.resource.ConfigSnapshot;
import app.system.DownloadConfig;
import app.task5.ResultCache;
import com.tencent.mmkv.MMKV;
import com.tencent.rdelivery.reshub.net.ResHubDefaultDownloadImpl;
import config.ByteConfig;
import galderel.ResListener;
import garlaria.setting.DeliveryClient;
import garlaria.setting.GarlaRiaSetting;
import garlaria.setting.InitParams;
import garlaria.setting.SettingBuilder;
import io.flutter.plugins.imagepicker.RunnableComparator;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import pool.ContentRangeParser;
import galderel.ReporterHost;
import support.CallbackHandler;
import server.ConfigServer;
import server.StandInServer;
import server.TestData;
import t8.MmkvStorage;

/**
 * The resource hub's download job through its chain steps (ResProcessor): the config is fetched
 * from the GarlaRia config server (the stand-in on 127.0.0.1), the file downloaded from it, its
 * MD5 checked, unzipped and checked, the config kept, and the listener told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResDownloadJobTest {
  private File data;
  private ConfigServer server;
  private byte[] zip;

  private static String md5(byte[] data) throws Exception {
    StringBuilder hex = new StringBuilder();
    for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
    return hex.toString();
  }

  @Before
  public void setUp() throws Exception {
    zip = zipOf("hello");
    data = TestData.folder("garlaria/res/skin/3.zip", zip);
    server = new ConfigServer(data, TestData.out(data));
    System.setProperty("garlaria.server", server.url() + "/");
  }

  @After
  public void tearDown() {
    System.clearProperty("garlaria.server");
    server.close();
  }

  /** The paths the server was asked for, in order. */
  private List<String> seen() {
    List<String> paths = new ArrayList<>();
    for (StandInServer.Exchange e : server.received) paths.add(e.path);
    return paths;
  }

  private ErrorReporter manager;
  private ProcessorChain chain;
  private DownloadRequest request;

  /** Runs the job for resource "skin" through the chain and waits for the listener's result. */
  private Object[] runJob() throws Exception {
    return runJob(1);
  }

  private AppInfo2 appInfo;
  private DeliveryClient client;

  private Object[] runJob(int mode) throws Exception {
    startHub();
    return runChain(mode, false, 5, 1, 4, 6, 9, 10);
  }

  private void startHub() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    MMKV.initialize(app);
    // the device has free space for the downloads (Robolectric's file systems report none)
    ShadowStatFs.registerStats(app.getFilesDir().getParentFile(), 1000, 1000, 1000);
    GaldeRelCenter.init(app, new MmkvStorage("job-test"), new ResHubDefaultDownloadImpl(),
        new ByteConfig((byte) 0, 13), new Object());
    // each run has its own hub and GarlaRia storage (MMKV outlives a test)
    String run = "app-" + System.nanoTime();
    TestData.put(data, "garlaria/apps.json", new JSONObject().put(run, "secret-key"));
    TestData.put(data, "garlaria/configs/" + run + ".json", "{\"tasks\": {\"0\": \"skin\"}}");
    appInfo = new AppInfo2();
    appInfo.setUuid(run);
    appInfo.setName("callenia");
    appInfo.setAppVersion("2.0.1");
    manager = new ErrorReporter(appInfo);

    SettingBuilder builder = new SettingBuilder();
    builder.setAppId(run);
    builder.setAppKey("secret-key");
    builder.setUserId("u-1");
    client = new DeliveryClient(app, new GarlaRiaSetting(builder),
        new InitParams(new RunnableComparator(app, 2), new ContentRangeParser(22), new ByteConfig((byte) 0, 13),
            new GarlaRiaHelper(1)), null);
  }

  /** Runs a request for "skin" through a chain of the given steps and waits for the listener's result. */
  private Object[] runChain(int mode, boolean forceRemote, int... types) throws Exception {

    request = new DownloadRequest(appInfo, "skin", manager, new ResultCache(0), null, false,
        new CallbackHandler(new ReporterHost(null), 2));
    request.setGarlaRia(client);
    request.setMode(mode);
    request.setForceRemote(forceRemote);
    List<Object[]> results = new CopyOnWriteArrayList<>();
    request.setLoadListener(new ResListener() {
      @Override public void onResult(boolean ok, DownloadConfig config, ConfigSnapshot status) {
        results.add(new Object[] {ok, config, status.target});
      }
      @Override public void onStatusUpdate(int status) {}
      @Override public void onProgress(float value) {}
    });
    ProgressListenerHub group = new ProgressListenerHub();
    group.register(request);
    ListenerRegistry.registrations.put(DownloadRequest.keyOf(request), group);

    chain = new ProcessorChain();
    for (int type : types) chain.getProcessors().add(new ResProcessor(type));
    chain.proceed(request);

    long deadline = System.currentTimeMillis() + 10_000;
    while (results.isEmpty()) {
      if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    return results.get(0);
  }

  @Test
  public void configIsFetchedFileDownloadedCheckedUnzippedAndListenerTold() throws Exception {
    Object[] result = runJob();
    assertEquals(Boolean.TRUE, result[0]);
    DownloadConfig done = (DownloadConfig) result[1];
    assertEquals(3, done.getVersion());
    assertEquals("hello", new String(java.nio.file.Files.readAllBytes(new File(done.getLocal(), "skin/a.txt").toPath()),
        StandardCharsets.UTF_8));
    assertEquals(md5(zip), md5(java.nio.file.Files.readAllBytes(new File(done.getOriginLocal()).toPath())));
    // the config is kept as the latest (and, for a lock request, locked) version of the resource
    assertEquals(3, manager.getEffective("skin").getVersion());
    assertTrue(chain.getProcessors().isEmpty());
    assertEquals(2, server.received.size());
  }

  /** bsdiff 4 of old to new: one control triple, the bytewise difference as diff block, no extra bytes. */
  private static byte[] bsdiff(byte[] old, byte[] neu) throws Exception {
    byte[] diff = new byte[neu.length];
    for (int i = 0; i < neu.length; i++) diff[i] = (byte) (neu[i] - (i < old.length ? old[i] : 0));
    byte[] ctrl = bzip2(offsets(neu.length, 0, 0));
    byte[] diffBz = bzip2(diff);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write("BSDIFF40".getBytes(StandardCharsets.US_ASCII));
    out.write(offsets(ctrl.length, diffBz.length, neu.length));
    out.write(ctrl);
    out.write(diffBz);
    out.write(bzip2(new byte[0]));
    return out.toByteArray();
  }

  private static byte[] offsets(long... values) {
    java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(8 * values.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
    for (long v : values) b.putLong(v);
    return b.array();
  }

  private static byte[] bzip2(byte[] data) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (BZip2CompressorOutputStream out = new BZip2CompressorOutputStream(bytes)) {
      out.write(data);
    }
    return bytes.toByteArray();
  }

  /**
   * Keeps version 3, then serves version 4 with a patch from 3 (made from [patchTarget]) and runs
   * fetch, analyse, patch, download, MD5 check, unzip and save; the latest version is asked for (the
   * first run locked version 3).
   */
  private Object[] runNewVersion(String patchTarget) throws Exception {
    runJob();
    byte[] newZip = zipOf("hello, patched");
    TestData.put(data, "garlaria/res/skin/4.zip", newZip);
    TestData.put(data, "garlaria/res/skin/3-4.patch", bsdiff(zip, zipOf(patchTarget)));
    Object[] result = runChain(2, true, 5, 1, 8, 4, 6, 9, 10);
    assertEquals(Boolean.TRUE, result[0]);
    DownloadConfig done = (DownloadConfig) result[1];
    assertEquals(4, done.getVersion());
    assertEquals("hello, patched", new String(java.nio.file.Files.readAllBytes(
        new File(done.getLocal(), "skin/a.txt").toPath()), StandardCharsets.UTF_8));
    assertEquals(md5(newZip), md5(java.nio.file.Files.readAllBytes(new File(done.getOriginLocal()).toPath())));
    assertEquals(4, manager.getLatest("skin").getVersion());
    assertFalse(new File(app.file.FileUtil.getPathWithSuffix(request, ".patch")).exists());
    return result;
  }

  private static byte[] zipOf(String text) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream out = new ZipOutputStream(bytes)) {
      out.putNextEntry(new ZipEntry("skin/a.txt"));
      out.write(text.getBytes(StandardCharsets.UTF_8));
      out.closeEntry();
    }
    return bytes.toByteArray();
  }

  @Test
  public void newVersionIsPatchedFromTheKeptOneInsteadOfDownloaded() throws Exception {
    runNewVersion("hello, patched");
    assertEquals("/res/skin/3-4.patch", seen().get(seen().size() - 1));
  }

  @Test
  public void patchWhoseResultFailsItsMd5CheckFallsBackToTheFullDownload() throws Exception {
    runNewVersion("hello, broken!");
    assertEquals("/res/skin/3-4.patch", seen().get(seen().size() - 2));
    assertEquals("/res/skin/4.zip", seen().get(seen().size() - 1));
  }

  @Test
  public void fileWhoseMd5DiffersFromTheConfigIsDeletedAndTheRequestFails() throws Exception {
    TestData.put(data, "garlaria/res/skin/3.json", "{\"md5\": \"00000000000000000000000000000000\"}");
    Object[] result = runJob();
    assertEquals(Boolean.FALSE, result[0]);
    assertEquals(2006, ((Status) result[2]).code);
    assertFalse(new File(app.file.FileUtil.getSavePath(request)).exists());
    assertNull(manager.getEffective("skin"));
  }

  @Test
  public void taskRequestFetchesItsConfigBySignedTaskRequestAndKeepsItAsTaskConfig() throws Exception {
    Object[] result = runJob(4);
    assertEquals(Boolean.TRUE, result[0]);
    // asked for by the signed task request (which the server checked), task 0 naming "skin"
    assertEquals("/v1/config/task", seen().get(0));
    assertEquals(3, manager.getTaskConfig("skin").getVersion());
  }
}

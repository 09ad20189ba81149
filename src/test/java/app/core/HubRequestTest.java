package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.callback.NetworkFetchConfigCallBackHolder;
import app.config.ConfigRequestTarget;
import app.core2.Status;
import app.download.PatchTask;
import app.download.ProcessorChain;
import app.fetch.FetchResultCallback;
import app.garlaria.ConfigHolder;
import app.platform2.ErrorReporter;
import app.res.hub.LocalResConfigMap;
import app.resource.ConfigSnapshot;
import app.system.DownloadConfig;
import app.task5.ResultCache;
import galderel.ResListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import kotlin.Pair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import galderel.ReporterHost;
import support.CallbackHandler;
import com.tencent.mmkv.MMKV;
import config.ByteConfig;
import t8.MmkvStorage;

/**
 * The resource hub's request rules: the local config manager (ErrorReporter kind 2: latest and
 * locked configs, saved in the hub storage), the local version check of a request, its progress
 * stages and the chain's failure path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HubRequestTest {
  private AppInfo2 appInfo;
  private ErrorReporter manager;

  @Before
  public void setUp() {
    Application app = RuntimeEnvironment.getApplication();
    MMKV.initialize(app);
    MmkvStorage storage = new MmkvStorage("hub-test");
    storage.clear();
    // the host hands the hub its storage, downloader and network (GaldeRel's host API)
    GaldeRelCenter.init(app, storage, (url, savePath, callback) -> null, new ByteConfig((byte) 0, 13), new Object());
    appInfo = new AppInfo2();
    appInfo.setUuid("app1");
    appInfo.setName("callenia");
    appInfo.setAppVersion("2.0.1");
    manager = new ErrorReporter(appInfo);
  }

  private static DownloadConfig config(String id, long version, String local) {
    DownloadConfig c = new DownloadConfig();
    c.setId(id);
    c.setVersion(version);
    c.setLocal(local == null ? "" : local);
    return c;
  }

  private static void waitFor(BooleanSupplier done) {
    long deadline = System.currentTimeMillis() + 5000;
    while (!done.getAsBoolean()) {
      shadowOf(Looper.getMainLooper()).idle();
      if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
      Thread.yield();
    }
  }

  @Test
  public void configManagerKeepsLockedVersionAndSavesLatest() {
    LocalResConfigMap latest = (LocalResConfigMap) manager.primary;
    latest.put("res", config("res", 3, null));
    manager.lockRes("res");
    latest.put("res", config("res", 4, null));
    // the locked version wins over a newer latest one until it is unlocked
    assertEquals(3, manager.getEffective("res").getVersion());
    assertEquals(4, manager.getLatest("res").getVersion());
    manager.unlockRes("res");
    assertEquals(4, manager.getEffective("res").getVersion());

    manager.saveConfig();
    ErrorReporter reloaded = new ErrorReporter(appInfo);
    assertEquals(4, reloaded.getLatest("res").getVersion());
    assertEquals("res", reloaded.getLatest("res").getId());
  }

  @Test
  public void localVersionCheckRefusesClosedUnusableAndTooNewAppAndMissingFiles() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "res.bin");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[] {1, 2, 3});
    }
    DownloadRequest request = new DownloadRequest(appInfo, "res", manager, new ResultCache(0), null, false,
        new CallbackHandler(new ReporterHost(null), 2));
    request.setMode(2);
    LocalResConfigMap latest = (LocalResConfigMap) manager.primary;

    assertNull(request.validateLocal(false).getFirst());

    DownloadConfig closed = config("res", 1, file.getPath());
    closed.setStatus(1);
    latest.put("res", closed);
    assertTrue(request.validateLocal(false).getSecond().contains("Closed"));

    latest.put("res", config("res", -1, file.getPath()));
    assertTrue(request.validateLocal(false).getSecond().contains("Not Usable"));

    DownloadConfig tooNew = config("res", 1, file.getPath());
    tooNew.setAppMaxVersion("2.0");
    latest.put("res", tooNew);
    assertTrue(request.validateLocal(false).getSecond().contains("Max App Version"));

    DownloadConfig good = config("res", 1, file.getPath());
    good.setAppMaxVersion("2.0.10");
    good.setSize(3);
    good.setMd5("5289df737df57326fcdd22597afb1fac");
    latest.put("res", good);
    Pair<DownloadConfig, String> ok = request.validateLocal(true);
    assertSame(good, ok.getFirst());
    assertEquals("", ok.getSecond());

    good.setMd5("00000000000000000000000000000000");
    assertTrue(request.validateLocal(true).getSecond().contains("Local File Invalid"));
    latest.put("res", config("res", 1, file.getPath() + ".gone"));
    assertTrue(request.validateLocal(false).getSecond().contains("Local File Invalid"));
  }

  static final class Recorder implements ResListener {
    final List<Float> progress = new CopyOnWriteArrayList<>();
    final List<Integer> stages = new CopyOnWriteArrayList<>();
    final List<Object[]> results = new CopyOnWriteArrayList<>();

    @Override
    public void onResult(boolean status, DownloadConfig config, ConfigSnapshot result) {
      results.add(new Object[] {status, config, result.target});
    }

    @Override
    public void onStatusUpdate(int status) {
      stages.add(status);
    }

    @Override
    public void onProgress(float value) {
      progress.add(value);
    }
  }

  @Test
  public void progressStagesReachTheListenerAndAFailingStepCompletesTheRequest() {
    DownloadRequest request = new DownloadRequest(appInfo, "res", manager, new ResultCache(0), null, false,
        new CallbackHandler(new ReporterHost(null), 2));
    Recorder listener = new Recorder();
    request.setLoadListener(listener);
    ProgressListenerHub group = new ProgressListenerHub();
    group.register(request);
    ListenerRegistry.registrations.put(DownloadRequest.keyOf(request), group);

    // stage 3 (downloading the diff) half done: 0.2 + 0.2 * 0.5
    PatchTask.Companion.updateProgress(3, request, null, 50L, 100L);
    waitFor(() -> listener.progress.size() == 1);
    assertEquals(0.3f, listener.progress.get(0), 1e-6f);
    // stages 3 and 6 report progress only
    assertTrue(listener.stages.isEmpty());
    assertTrue(request.getCostTimer().stageTimes.containsKey(3));
    // stage 6 with a failed status is marked failed
    Status failed = new Status();
    failed.code = 7;
    PatchTask.Companion.updateProgress(6, request, failed, 0L, 0L);
    waitFor(() -> listener.progress.size() == 2);
    assertEquals(0.5f, listener.progress.get(1), 1e-6f);
    assertTrue(request.getCostTimer().failedStages.contains(6));
    PatchTask.Companion.updateProgress(8, request, null, 0L, 0L);
    waitFor(() -> listener.progress.size() == 3);
    assertEquals(0.9f, listener.progress.get(2), 1e-6f);
    assertEquals(List.of(8), listener.stages);

    List<String> ran = new ArrayList<>();
    ArrayList<PatchTask> steps = new ArrayList<>();
    steps.add(new PatchTask() {
      @Override public void process(DownloadRequest r, ProcessorChain c) {
        ran.add("first");
        throw new IllegalStateException("disk full");
      }
      @Override public int priority() { return 1; }
    });
    steps.add(new PatchTask() {
      @Override public void process(DownloadRequest r, ProcessorChain c) { ran.add("second"); }
      @Override public int priority() { return 2; }
    });
    ProcessorChain chain = new ProcessorChain(steps);
    chain.setIndex(-1);
    chain.proceed(request);
    waitFor(() -> listener.results.size() == 1);
    assertEquals(List.of("first"), ran);
    assertFalse((Boolean) listener.results.get(0)[0]);
    assertEquals(10004, ((Status) listener.results.get(0)[2]).code);
    assertTrue(chain.getProcessors().isEmpty());
    assertNull(ListenerRegistry.registrations.get(DownloadRequest.keyOf(request)));
  }

  @Test
  public void anItemWithoutConfigDoesNotTurnTheNextSuccessIntoAFailureCode() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ok.bin");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[] {1, 2, 3});
    }
    DownloadConfig good = config("ok", 1, file.getPath());
    good.setSize(3);
    good.setMd5("5289df737df57326fcdd22597afb1fac");
    ((LocalResConfigMap) manager.primary).put("ok", good);
    DownloadRequest missing = new DownloadRequest(appInfo, "missing", manager, new ResultCache(0), null, false,
        new CallbackHandler(new ReporterHost(null), 2));
    DownloadRequest present = new DownloadRequest(appInfo, "ok", manager, new ResultCache(0), null, false,
        new CallbackHandler(new ReporterHost(null), 2));
    Recorder first = new Recorder();
    Recorder second = new Recorder();
    missing.setLoadListener(first);
    present.setLoadListener(second);
    ProgressListenerHub group = new ProgressListenerHub();
    group.register(missing);
    group.register(present);
    ListenerRegistry.registrations.put(DownloadRequest.keyOf(missing), group);

    PatchTask.Companion.completeRequests(true, missing, new ProcessorChain(), new Status());
    waitFor(() -> first.results.size() == 1 && second.results.size() == 1);
    assertEquals(4002, ((Status) first.results.get(0)[2]).code);
    assertTrue((Boolean) second.results.get(0)[0]);
    assertEquals(0, ((Status) second.results.get(0)[2]).code);
  }

  @Test
  public void aMultiKeyConfigResultReachesTheFetcher() {
    DownloadRequest request = new DownloadRequest(appInfo, "res", manager, new ResultCache(0), null, false,
        new CallbackHandler(new ReporterHost(null), 2));
    NetworkFetchConfigCallBackHolder fetcher =
        new NetworkFetchConfigCallBackHolder(request, new FetchResultCallback(new ConfigHolder(request, null)));
    ConfigRequestTarget item = new ConfigRequestTarget("res");
    item.configValue = "{\"id\":\"res\",\"version\":5}";
    new ConfigSnapshot(fetcher, 4).onSuccess(List.of(new ConfigRequestTarget("other"), item), List.of(), List.of());
    assertEquals(5, request.getConfig().getVersion());
  }
}

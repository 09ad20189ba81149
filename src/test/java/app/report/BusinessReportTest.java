package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.garlaria.GarlaRiaHelper;
import com.tencent.mmkv.MMKV;
import com.tencent.raft.standard.storage.IRStorage;
import com.tencent.raft.standard.task.IRTask;
import config.ByteConfig;
import garlaria.setting.GarlaRiaSetting;
import garlaria.setting.InitParams;
import garlaria.setting.SettingBuilder;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import pool.ContentRangeParser;
import server.ConfigServer;
import server.StandInServer;
import server.TestData;

/**
 * The GarlaRia business event report (app/report, app/task5/TriggerBatchReportTask): events are
 * stored, flushed in signed batches to the report server (the stand-in on 127.0.0.1, which the
 * setting's pathPrefix points at) and removed once delivered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessReportTest {
  private File data;
  private ConfigServer server;

  @Before
  public void setUp() throws Exception {
    data = TestData.folder("garlaria/apps.json", "{\"app-report\": \"s3cret\", \"app-limit\": \"s3cret\"}");
    server = new ConfigServer(data, TestData.out(data));
    MMKV.initialize(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    server.close();
  }

  private GarlaRiaSetting session(String appId) {
    SettingBuilder builder = new SettingBuilder();
    builder.appId = appId;
    builder.appSecret = "s3cret";
    builder.environment = "Pixel 8";
    builder.channelName = "Google";
    builder.pathPrefix = server.url() + "/";
    GarlaRiaSetting setting = new GarlaRiaSetting(builder);
    setting.setUuid("dev-1");
    return setting;
  }

  private List<StandInServer.Exchange> requests() {
    return new ArrayList<>(server.received);
  }

  private static InitParams env() {
    return new InitParams(null, new ContentRangeParser(22), new ByteConfig((byte) 0, 13), new GarlaRiaHelper(1));
  }

  private static ReportEvent event(String uuid, String name) {
    ReportEvent event = new ReportEvent();
    event.eventUuid = uuid;
    event.eventName = name;
    event.cost = 120;
    return event;
  }

  private static void until(BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  private static boolean stored(IRStorage storage, String key) {
    return storage.getString(key, null) != null;
  }

  @Test
  public void immediateEventIsPostedAsSignedBatchAndRemovedOnceDelivered() throws Exception {
    BusinessReportManager manager = new BusinessReportManager(env(), session("app-report"));
    ReportEvent event = event("u1", "pull_config");
    event.extInfo.put("key", "welcome");

    new ReportEventTask(manager, event, true, IRTask.Priority.NORMAL_PRIORITY).run();
    until(() -> !server.received.isEmpty() && !manager.getRunning());

    // accepted: the server checked the batch's sign (md5 of dev_id$seconds$count$garlaria<secret>)
    StandInServer.Exchange request = server.received.peek();
    assertEquals("POST /v1/report/business 200", request.method + " " + request.path + " " + request.status);
    assertTrue(request.header("content-type").startsWith("application/json"));
    JSONObject body = new JSONObject(request.text());
    JSONObject base = body.getJSONObject("base_info");
    assertEquals("app-report", base.getString("app_id"));
    assertEquals(1, base.getInt("platform"));
    assertEquals("Pixel 8", base.getString("dev_type"));
    assertEquals("Google", base.getString("dev_manu"));
    assertEquals("dev-1", base.getString("dev_id"));
    JSONArray messages = body.getJSONArray("msg_list");
    assertEquals(1, messages.length());
    JSONObject sent = messages.getJSONObject(0);
    assertEquals("pull_config", sent.getString("event_name"));
    assertEquals("u1", sent.getString("event_uuid"));
    assertEquals(120, sent.getLong("cost"));
    assertEquals(0, sent.getInt("retry_count"));
    assertEquals("welcome", sent.getJSONObject("ext_info").getString("key"));
    assertFalse(sent.has("config_key"));
    // delivered: the event is gone from the store
    assertFalse(stored(manager.getStorage(), "u1"));
  }

  @Test
  public void failedBatchIsSentAgainWithRaisedRetryCountAndEventsRetriedFiveTimesAreDropped() throws Exception {
    // the server does not know the app yet: the batch is refused
    BusinessReportManager manager = new BusinessReportManager(env(), session("app-fail"));
    new ReportEventTask(manager, event("u1", "pull_config"), true, IRTask.Priority.NORMAL_PRIORITY).run();
    until(() -> server.received.size() == 1 && !manager.getRunning());

    ReportEvent kept = app.log.LogTag.parseEvent(new JSONObject(manager.getStorage().getString("u1", null)));
    assertEquals(1, kept.retryCount);

    // the next flush, one report delay later, sends it again
    TestData.put(data, "garlaria/apps.json", "{\"app-fail\": \"s3cret\"}");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5_000));
    until(() -> server.received.size() == 2 && !manager.getRunning());
    JSONObject resent = new JSONObject(requests().get(1).text()).getJSONArray("msg_list").getJSONObject(0);
    assertEquals("u1", resent.getString("event_uuid"));
    assertEquals(1, resent.getInt("retry_count"));
    assertFalse(stored(manager.getStorage(), "u1"));

    // an event already retried five times is removed without being sent
    ReportEvent spent = event("u1", "pull_config");
    spent.retryCount = 5;
    new ReportEventTask(manager, spent, true, IRTask.Priority.NORMAL_PRIORITY).run();
    until(() -> !stored(manager.getStorage(), "u1") && !manager.getRunning());
    Thread.sleep(200);
    assertEquals(2, server.received.size());
  }

  @Test
  public void storedConfigLimitsTheBatchAndTheRestGoesOutAfterTheReportDelay() throws Exception {
    GarlaRiaSetting session = session("app-limit");
    IRStorage storage = new ContentRangeParser(22).createIRStorage("busi_report_data_" + session.buildCacheKey());
    storage.putString("key_report_config_" + session.buildCacheKey(), "{\"maxBatchSize\":2,\"reportDelay\":2000}");
    BusinessReportManager manager = new BusinessReportManager(env(), session);
    assertEquals(2, manager.getReportConfig().getMaxBatchSize());

    new ReportEventTask(manager, event("a", "e1"), false, IRTask.Priority.NORMAL_PRIORITY).run();
    new ReportEventTask(manager, event("b", "e2"), false, IRTask.Priority.NORMAL_PRIORITY).run();
    new ReportEventTask(manager, event("c", "e3"), false, IRTask.Priority.NORMAL_PRIORITY).run();
    // nothing is sent before the delay
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_900));
    Thread.sleep(200);
    assertTrue(server.received.isEmpty());

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    until(() -> server.received.size() == 1 && !manager.getRunning());
    assertEquals(2, new JSONObject(requests().get(0).text()).getJSONArray("msg_list").length());

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_000));
    until(() -> server.received.size() == 2 && !manager.getRunning());
    assertEquals(1, new JSONObject(requests().get(1).text()).getJSONArray("msg_list").length());
    String[] left = manager.getStorage().allKeys();
    assertEquals(Arrays.asList(manager.getConfigKey()), Arrays.asList(left));
  }
}

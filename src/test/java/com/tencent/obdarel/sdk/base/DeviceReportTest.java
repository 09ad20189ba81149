package com.tencent.obdarel.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.TestData;
import server.TuringServer;

/** The domestic device registration, against the Turing server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceReportTest {
  private Application app;
  private File data;
  private TuringServer server;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    StoreHolder.appContext = null;
    IdStore.cachedId = null;
    SdkConfig.instance = null;
    i2_2.c.set(false);
    i2_2.b.set(false);
    i0_2.c.set(null);
    f2_2.i = 0;
    data = TestData.folder("turing/token.json", "{\"token\": \"t\", \"secret\": \"s\", \"deviceId\": \"dev-77\"}");
    server = new TuringServer(data, TestData.out(data));
  }

  @After
  public void tearDown() {
    server.close();
  }

  @Test
  public void turingInitRegistersTheDeviceWithTheReportServer() throws Exception {
    FlutterEngine engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    DartDriver dart = new DartDriver(engine);
    Map<String, Object> init = new HashMap<>();
    init.put("channel", 105);
    init.put("region", "domestic");
    init.put("hostUrls", List.of(server.url()));
    DartDriver.Reply r = dart.call("callenia_turing", "init", init);
    long end = System.currentTimeMillis() + 10000;
    while (!r.replied && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    assertEquals(0, r.value);

    android.content.SharedPreferences prefs = app.getSharedPreferences("obdarel_device", 0);
    end = System.currentTimeMillis() + 10000;
    while (prefs.getString("id", null) == null && System.currentTimeMillis() < end) Thread.sleep(10);
    assertEquals("dev-77", prefs.getString("id", null));
    // the batch the server opened: the registration with the SDK's device record
    BatchRequest batch = (BatchRequest) ConstantStrings.decodeStruct(
        Files.readAllBytes(java.util.Arrays.stream(TestData.kept(data, "turing"))
            .filter(f -> f.getName().startsWith("report-")).findFirst().get().toPath()), new BatchRequest());
    RequestItem item = batch.items.get(0);
    assertEquals(10001, item.command);
    DeviceInfoRecord record = (DeviceInfoRecord) ConstantStrings.decodeStruct(item.body, new DeviceInfoRecord());
    assertEquals(app.getPackageName(), record.field12);
    assertEquals(92, record.field5);
    assertEquals(209312, batch.header.appId);
  }

  private ResultData send(int command, ConfigCache session, int retries) {
    StoreHolder.appContext = app;
    IdStore.saveId(app, "dev-1");
    LinkedBlockingQueue<ResultData> results = new LinkedBlockingQueue<>();
    DeviceInfoHandler handler = new DeviceInfoHandler(Looper.getMainLooper(),
        new CipherTransport(new String[] {server.url() + "/report"}), session, retries);
    Packet packet = new Packet(1, command, 0);
    packet.requestStruct = new DefaultCallback();
    packet.responseStruct = new DefaultCallback();
    RequestWrapper request = new RequestWrapper(packet);
    request.callback = results::add;
    handler.handleMessage(Message.obtain(handler, 2, request));
    return results.poll();
  }

  @Test
  public void aSessionTheServerCannotOpenIsRenewedAndSentAgain() {
    ConfigCache session = new ConfigCache();
    session.cacheEntry = new CacheEntry(new byte[0], "s3cret", "", 0);
    assertEquals(0, send(10001, session, 2).code);
    assertEquals(2, server.received.size());
  }

  @Test
  public void aReplyWithoutItsRecordOrWithAnErrorIsAFailure() throws Exception {
    // no record for a command the server does not know
    assertEquals(-7, send(20002, new ConfigCache(), 0).code);
    // a registration for which no device id was given carries the error
    new File(data, "turing/token.json").delete();
    ResultData failed = send(10001, new ConfigCache(), 0);
    assertEquals(-14, failed.code);
    assertEquals(1, failed.resultCode);
    server.close();
    assertEquals(-6, send(10001, new ConfigCache(), 0).code);
  }
}

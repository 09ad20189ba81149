package com.obdarel.sdk.pri_mini;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.StandInServer;
import server.TestData;
import server.TuringServer;

/** The overseas device registration, against the Turing server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OverseasReportTest {
  private Application app;
  private TuringServer server;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    AppContextHolder.appContext = null;
    DeviceIdHelper.cachedToken = null;
    m2_2.c.set(false);
    m2_2.b.set(false);
    c0_2.c.set(null);
    L0_2.p1 = 0;
    File data = TestData.folder("turing/token.json", "{\"token\": \"pri-token-9\"}");
    server = new TuringServer(data, TestData.out(data));
    System.setProperty("obdarel.pri.report.server", server.url() + "/pri/report");
  }

  @After
  public void tearDown() {
    System.clearProperty("obdarel.pri.report.server");
    server.close();
  }

  @Test
  public void overseasInitRegistersTheDeviceWithASealedSessionKey() throws Exception {
    FlutterEngine engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    DartDriver dart = new DartDriver(engine);
    Map<String, Object> init = new HashMap<>();
    init.put("channel", 4);
    init.put("region", "overseas");
    init.put("hostUrls", List.of(server.url()));
    DartDriver.Reply r = dart.call("callenia_turing", "init", init);
    long end = System.currentTimeMillis() + 10000;
    while (!r.replied && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    assertEquals(0, r.value);

    android.content.SharedPreferences prefs = app.getSharedPreferences("obdarel_pri_device", 0);
    end = System.currentTimeMillis() + 10000;
    while (prefs.getString("token", null) == null && System.currentTimeMillis() < end) Thread.sleep(10);
    assertEquals("pri-token-9", prefs.getString("token", null));
    // The session secret travels sealed with the server's RSA-1024 public key.
    StandInServer.Exchange registration = server.received.peek();
    ProtoReader in = new ProtoReader(registration.body);
    in.readStruct(new TuringServer.ProtoHeader(), 0, true);
    KeyRequest key = (KeyRequest) CodecUtil.parseMessage(in.readBytes(1, true), new KeyRequest());
    assertEquals(1, key.type);
    assertEquals("test_keyid", key.keyId);
    assertEquals(128, key.encryptedKey.length);
  }
}

/*
 * Runs the overseas init call from Dart through a real FlutterEngine against a local HttpServer
 * whose /report handler decodes the registration and answers with a token. setUp clears cached
 * static state and starts the server. report() parses the envelope, queues the KeyRequest for the
 * test thread and replies with a BlobMessage that wraps a container holding one kind-10001 item.
 * The test waits for the Dart reply, takes the KeyRequest from the queue, and then polls until the
 * token is cached and stored in shared preferences.
 */
package com.obdarel.sdk.pri_mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OverseasReportTest {
  private Application app;
  private HttpServer server;
  private String host;
  /**
   * The server's handler thread fills this queue and the test thread drains it, which is why it is
   * a blocking queue.
   */
  private final LinkedBlockingQueue<KeyRequest> keyRequests = new LinkedBlockingQueue<>();

  /** The envelope header the handler writes at tag 0 (device id at tag 3). */
  public static class Envelope extends ProtoMessage {
    String deviceId;
    @Override public void readFields(ProtoReader r) { deviceId = r.readString(3, false); }
  }

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // Static caches are cleared so init performs a fresh registration and the token wait below
    // cannot pass on a value left by an earlier run.
    AppContextHolder.appContext = null;
    DeviceIdHelper.cachedToken = null;
    m2_2.c.set(false);
    m2_2.b.set(false);
    c0_2.c.set(null);
    L0_2.p1 = 0;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/report", this::report);
    server.start();
    // Port 0 let the system pick a free port, so host is built from the port actually bound.
    host = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  /** Answers a registration: an unencrypted, uncompressed item for kind 10001 with the token. */
  private void report(HttpExchange exchange) throws java.io.IOException {
    ProtoReader in = new ProtoReader(exchange.getRequestBody().readAllBytes());
    // The envelope at tag 0 is read first, then the key request at tag 1 and the body at tag 2.
    in.readStruct(new Envelope(), 0, true);
    keyRequests.add((KeyRequest) CodecUtil.parseMessage(in.readBytes(1, true), new KeyRequest()));
    assertTrue(in.readBytes(2, true).length > 16);
    Interceptor reply = new Interceptor();
    reply.token = "pri-token-9";
    SecurityEnvelope item = new SecurityEnvelope();
    item.kind = 10001;
    item.payload = CodecUtil.encodeMessage(reply);
    ContainerMessage container = new ContainerMessage();
    container.items = new ArrayList<>(List.of(item));
    BlobMessage blob = new BlobMessage();
    blob.header = new BlobMessage.Header();
    blob.header.kind = 3;
    blob.trailer = CodecUtil.encodeMessage(container);
    byte[] out = CodecUtil.encodeMessage(blob);
    // Sending the exact length tells the client how many body bytes to read.
    exchange.sendResponseHeaders(200, out.length);
    exchange.getResponseBody().write(out);
    exchange.close();
  }

  @Test
  public void overseasInitRegistersTheDeviceWithASealedSessionKey() throws Exception {
    FlutterEngine engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    DartDriver dart = new DartDriver(engine);
    Map<String, Object> init = new HashMap<>();
    init.put("channel", 4);
    init.put("region", "overseas");
    init.put("hostUrls", List.of(host));
    DartDriver.Reply r = dart.call("callenia_turing", "init", init);
    long end = System.currentTimeMillis() + 10000;
    // The answer arrives later, so the loop idles the main looper, where the channel reply is
    // delivered, until replied is set or 10 seconds pass.
    while (!r.replied && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    assertEquals(0, r.value);

    // Waits up to 10 seconds for the handler to queue a request.
    KeyRequest key = keyRequests.poll(10, TimeUnit.SECONDS);
    assertNotNull("no registration reached the report server", key);
    assertEquals(1, key.type);
    assertEquals("test_keyid", key.keyId);
    // The session secret travels sealed with the server's RSA-1024 public key.
    assertEquals(128, key.encryptedKey.length);
    end = System.currentTimeMillis() + 5000;
    while (DeviceIdHelper.cachedToken == null && System.currentTimeMillis() < end) Thread.sleep(10);
    assertEquals("pri-token-9", app.getSharedPreferences("obdarel_pri_device", 0).getString("token", null));
  }
}

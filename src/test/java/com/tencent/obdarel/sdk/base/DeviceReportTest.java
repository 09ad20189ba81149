/*
 * Runs the SDK's report path against a local HttpServer. setUp clears the SDK's static state and
 * serves /token with a fixed JSON reply and /report with report(), which opens each envelope,
 * queues the decoded BatchRequest in batches and answers with whatever the answer function builds.
 * One test drives the Flutter init call through DartDriver and checks the registration batch and
 * the device id that gets saved. The other tests call DeviceInfoHandler directly through send(int)
 * and check its result codes for four cases: a server that asks for a fresh session, a reply
 * without the sent command's record, a record with a nonzero result and a server that has stopped.
 */
package com.tencent.obdarel.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;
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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceReportTest {
  private Application app;
  private HttpServer server;
  private String host;
  /**
   * Counts every request that reaches /report, including ones whose reply the SDK later rejects.
   */
  private final AtomicInteger reports = new AtomicInteger();
  /**
   * Filled on the server's thread and read by the tests, with a timeout wherever the SDK sends
   * from another thread.
   */
  private final LinkedBlockingQueue<BatchRequest> batches = new LinkedBlockingQueue<>();
  /** What the report server answers a batch with (its secret given). */
  private volatile Function<String, ResponseBody> answer;

  /** The envelope header the handler writes at tag 0. */
  public static class Envelope extends JceStruct {
    /**
     * Read from tag 2. The field is optional there and defaults to 0, and report() treats 0 as a
     * gzipped body.
     */
    int uncompressed;
    @Override public void readFrom(JceInputStream in) { uncompressed = in.readInt(0, 2, false); }
    /**
     * The test only reads envelopes, so writing is left empty.
     */
    @Override public void writeTo(JceOutputStream out) { }
  }

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // These static fields survive between tests in one run; clearing them makes each test start
    // without a saved context, id, config or flags.
    StoreHolder.appContext = null;
    IdStore.cachedId = null;
    SdkConfig.instance = null;
    i2_2.c.set(false);
    i2_2.b.set(false);
    i0_2.c.set(null);
    f2_2.i = 0;
    // Port 0 lets the system pick a free port, and the real port is read back for host once the
    // server has started.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/token", exchange -> send(exchange,
        "{\"code\":0,\"token\":\"t\",\"interval\":60000,\"flags\":0,\"secret\":\"s\"}".getBytes(StandardCharsets.UTF_8)));
    server.createContext("/report", this::report);
    server.start();
    host = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void tearDown() {
    // A delay of 0 stops the server at once, so the next test's setUp can bind a new one.
    server.stop(0);
  }

  private static void send(HttpExchange exchange, byte[] out) throws java.io.IOException {
    exchange.sendResponseHeaders(200, out.length);
    exchange.getResponseBody().write(out);
    exchange.close();
  }

  /** Opens the envelope as the SDK's server would: session key, decrypt, gunzip, batch. */
  private void report(HttpExchange exchange) throws java.io.IOException {
    reports.incrementAndGet();
    // The envelope fields are read by tag: 0 is the header, 1 is the session key and 2 is the
    // sealed batch.
    JceInputStream in = new JceInputStream(exchange.getRequestBody().readAllBytes());
    Envelope envelope = (Envelope) in.readStruct(new Envelope(), 0, true);
    byte[] sessionKey = (byte[]) in.readObject(new byte[0], 1, true);
    byte[] sealed = (byte[]) in.readObject(new byte[0], 2, true);
    // The body is decrypted first and then gunzipped; reversing the order would try to gunzip
    // ciphertext.
    byte[] raw = StoreHolder.decrypt(sealed, sessionKey);
    if (envelope.uncompressed == 0) raw = StoreHolder.decompress(raw);
    batches.add((BatchRequest) ConstantStrings.decodeStruct(raw, new BatchRequest()));
    // The session key the client sent is passed on as the secret, so the reply payload is sealed
    // with the key the client already holds.
    ResponseBody body = answer.apply(new String(sessionKey, StandardCharsets.UTF_8));
    send(exchange, ConstantStrings.encodeStruct(body));
  }

  /**
   * Builds the mirror image of report(): the records go into a ListMessage, which is encoded,
   * compressed and then encrypted with secret, all under the given status code.
   */
  private static ResponseBody reply(int status, String secret, RecordItem... records) throws Exception {
    ListMessage list = new ListMessage();
    list.items = new ArrayList<>(List.of(records));
    ResponseBody body = new ResponseBody();
    body.status = new ResponseStatus();
    body.status.code = status;
    body.payload = StoreHolder.encrypt(StoreHolder.compress(ConstantStrings.encodeStruct(list)),
        secret.getBytes(StandardCharsets.UTF_8));
    return body;
  }

  private static RecordItem record(int command, int resultCode, JceStruct message) {
    RecordItem item = new RecordItem();
    item.command = command;
    item.resultCode = resultCode;
    // The record carries its message as encoded bytes, which the SDK decodes by command.
    item.payload = ConstantStrings.encodeStruct(message);
    return item;
  }

  @Test
  public void turingInitRegistersTheDeviceWithTheReportServer() throws Exception {
    DefaultCallback ack = new DefaultCallback();
    ack.deviceId = "dev-77";
    // The server acknowledges command 10001 with a DefaultCallback that carries deviceId "dev-77",
    // and the test later expects the SDK to save that id.
    answer = secret -> {
      try {
        return reply(0, secret, record(10001, 0, ack));
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    };
    FlutterEngine engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    DartDriver dart = new DartDriver(engine);
    Map<String, Object> init = new HashMap<>();
    init.put("channel", 105);
    init.put("region", "domestic");
    init.put("hostUrls", List.of(host));
    // dart.call returns at once, and the Reply is filled when the plugin answers on the main
    // looper. The loop idles that looper for up to 10 s until replied is set.
    DartDriver.Reply r = dart.call("callenia_turing", "init", init);
    long end = System.currentTimeMillis() + 10000;
    while (!r.replied && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    assertEquals(0, r.value);

    // The registration is sent off the test thread, so the test waits up to 10 s for the server to
    // receive it.
    BatchRequest batch = batches.poll(10, TimeUnit.SECONDS);
    assertNotNull("no device registration reached the report server", batch);
    RequestItem item = batch.items.get(0);
    assertEquals(10001, item.command);
    DeviceInfoRecord record = (DeviceInfoRecord) ConstantStrings.decodeStruct(item.body, new DeviceInfoRecord());
    assertEquals(app.getPackageName(), record.field12);
    assertEquals(92, record.field5);
    assertEquals(209312, batch.header.appId);
    end = System.currentTimeMillis() + 5000;
    while (IdStore.cachedId == null && System.currentTimeMillis() < end) Thread.sleep(10);
    assertEquals("dev-77", app.getSharedPreferences("obdarel_device", 0).getString("id", null));
  }

  /**
   * Sends one request, command 20002, through a DeviceInfoHandler with the given retry count and
   * returns the ResultData passed to its callback. The device id "dev-1" is saved first so that it
   * appears in the batch header.
   */
  private ResultData send(int retries) {
    StoreHolder.appContext = app;
    IdStore.saveId(app, "dev-1");
    LinkedBlockingQueue<ResultData> results = new LinkedBlockingQueue<>();
    DeviceInfoHandler handler = new DeviceInfoHandler(Looper.getMainLooper(),
        new CipherTransport(new String[] {host + "/report"}), new ConfigCache(), retries);
    Packet packet = new Packet(1, 20002, 0);
    packet.requestStruct = new DefaultCallback();
    packet.responseStruct = new DefaultCallback();
    RequestWrapper request = new RequestWrapper(packet);
    request.callback = results::add;
    // handleMessage is called directly with what 2 on the test thread. results.poll() does not
    // wait, so it returns null unless the result was delivered before handleMessage returned.
    handler.handleMessage(Message.obtain(handler, 2, request));
    return results.poll();
  }

  @Test
  public void aServerAskingForAFreshSessionIsRetriedAndThenFails() {
    answer = secret -> {
      ResponseBody body = new ResponseBody();
      body.status = new ResponseStatus();
      body.status.code = 2;
      return body;
    };
    // With retries set to 2 the server is asked three times, once plus two retries, as the count
    // on the next line asserts.
    assertEquals(-9, send(2).code);
    assertEquals(3, reports.get());
    // poll() takes the first batch the server received.
    assertEquals("dev-1", batches.poll().header.deviceId);
  }

  @Test
  public void aReplyWithoutItsRecordOrWithAnErrorIsAFailure() {
    answer = secret -> {
      try {
        // The reply carries only a 30003 record, while the request sent 20002.
        return reply(0, secret, record(30003, 0, new DefaultCallback()));
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    };
    assertEquals(-7, send(0).code);
    answer = secret -> {
      try {
        // The reply has the right command, but its resultCode 5 is passed through on the failed
        // ResultData.
        return reply(0, secret, record(20002, 5, new DefaultCallback()));
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    };
    ResultData failed = send(0);
    assertEquals(-14, failed.code);
    assertEquals(5, failed.resultCode);
    // With the server stopped, the third send cannot connect, and only the first two sends are
    // counted.
    server.stop(0);
    assertEquals(-6, send(0).code);
    assertTrue(reports.get() >= 2);
  }
}

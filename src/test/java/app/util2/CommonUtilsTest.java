/*
 * Checks CommonUtils' signed JSON post and its server clock against a MockWebServer on a loopback
 * port, whose URL replaces the static cgiHost before each test. The first test builds signature
 * headers, posts through postJson and inspects the recorded request; the second syncs a server
 * time and reads it back.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The log SDK's signed JSON posts (to a local cgi host) and its server-time offset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilsTest {
  private final MockWebServer server = new MockWebServer();

  @Before
  public void setUp() throws Exception {
    server.start(InetAddress.getByName("127.0.0.1"), 0);
    // cgiHost is static, so every test sets it; the URL ends with a slash and the path given to
    // postJson has none, so the request goes to /cgi/getLogConfig.
    CommonUtils.cgiHost = server.url("/").toString();
  }

  @After
  public void tearDown() {
    server.close();
  }

  @Test
  public void signedPostCarriesAppIdAndHmacOfTheContent() throws Exception {
    server.enqueue(new MockResponse.Builder().body("{\"code\":0}").build());
    // The headers must carry the app id and an HMAC-SHA256 of the content, keyed by the app key
    // and Base64-encoded without line breaks, which the test recomputes below.
    Map<String, String> headers = CommonUtils.INSTANCE.buildSignatureHeaders("app-1", "app-key", "content-to-sign");

    // postJson returns the response body as a string.
    String answer = CommonUtils.INSTANCE.postJson("cgi/getLogConfig", 0, headers, "{\"guid\":\"g\"}");

    assertEquals("{\"code\":0}", answer);
    RecordedRequest request = server.takeRequest();
    assertEquals("/cgi/getLogConfig", request.getUrl().encodedPath());
    assertEquals("app-1", request.getHeaders().get("AppId"));
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(new SecretKeySpec("app-key".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
    String expected = Base64.encodeToString(mac.doFinal("content-to-sign".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    assertEquals(expected, request.getHeaders().get("Signature"));
    assertEquals("{\"guid\":\"g\"}", request.getBody().utf8());
    assertTrue(request.getHeaders().get("Content-Type").startsWith("application/json"));
  }

  @Test
  public void serverTimeFollowsTheLastSyncedServerClock() {
    // Times are in seconds; syncing to a server clock 600 s ahead should make currentServerTime
    // read about local + 600.
    long local = System.currentTimeMillis() / 1000;
    CommonUtils.INSTANCE.syncServerTime(local + 600);
    long now = CommonUtils.INSTANCE.currentServerTime();
    // Two seconds of slack covers the clock moving between readings, so with local 1000 a reading
    // of 1601 still passes.
    assertTrue("server time " + now + " vs " + (local + 600), Math.abs(now - (local + 600)) <= 2);
  }
}

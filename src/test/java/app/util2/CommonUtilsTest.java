package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.io.File;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.LogServer;
import server.TestData;

/** The log SDK's signed JSON posts (to the log CGI stand-in, which checks them) and its server-time offset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilsTest {
  private LogServer server;

  @Before
  public void setUp() throws Exception {
    File data = TestData.folder("cylaza/apps.json", "{\"app-1\": {\"key\": \"app-key\"}}");
    server = new LogServer(data, TestData.out(data));
    CommonUtils.cgiHost = server.url() + "/";
  }

  @After
  public void tearDown() {
    server.close();
  }

  @Test
  public void signedPostCarriesAppIdAndHmacOfTheContent() throws Exception {
    String body = "{\"client_info\":{\"guid\":\"g\"}}";
    Map<String, String> headers = CommonUtils.INSTANCE.buildSignatureHeaders("app-1", "app-key", body);
    assertEquals(0, new JSONObject(CommonUtils.INSTANCE.postJson(report.CloseUtil.PATH_GET_LOG_CONFIG, 0, headers, body))
        .getInt("ret_code"));
    // signed with another key: refused
    headers = CommonUtils.INSTANCE.buildSignatureHeaders("app-1", "other-key", body);
    assertEquals(401, new JSONObject(CommonUtils.INSTANCE.postJson(report.CloseUtil.PATH_GET_LOG_CONFIG, 0, headers, body))
        .getInt("ret_code"));
  }

  @Test
  public void serverTimeFollowsTheLastSyncedServerClock() {
    long local = System.currentTimeMillis() / 1000;
    CommonUtils.INSTANCE.syncServerTime(local + 600);
    long now = CommonUtils.INSTANCE.currentServerTime();
    assertTrue("server time " + now + " vs " + (local + 600), Math.abs(now - (local + 600)) <= 2);
  }
}

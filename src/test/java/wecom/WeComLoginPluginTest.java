/*
 * Drives WeComLoginPlugin through its Flutter method channel and plays the WeCom app with
 * Robolectric shadows. Each test registers the app ids with registerApi, then reads the intent the
 * plugin started towards the WeCom package. It builds the matching response and feeds it back
 * through the plugin's API handleIntent, as a reply intent on the registered scheme would. The
 * pending Dart reply is checked only after that response, so login and file selection answer late,
 * while a missing WeCom install fails at once.
 */
package wecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import com.tencent.callenia.app.DartDriver;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;
import com.tencent.wework.api.model.WWBaseMessage;
import com.tencent.wework.api.model.WWBaseRespMessage;
import com.tencent.wework.api.model.WWSelectWedriveFiles;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeComLoginPluginTest {
  /**
   * Method channel name; every dart.call in this class uses it.
   */
  private static final String CHANNEL = "com.tencent.callenia/wecom_login";

  /** Holds the plugin as MainActivity does, so WeCom's reply intent can reach it. */
  public static class HostActivity extends Activity {
    /**
     * Read by reply; if no plugin is handed over here it stays null and reply cannot reach the
     * plugin.
     */
    public WeComLoginPlugin weComLoginPlugin;

    public void setWeComLoginPlugin(WeComLoginPlugin plugin) {
      weComLoginPlugin = plugin;
    }
  }

  private Application app;
  private HostActivity activity;
  private DartDriver dart;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // setup takes the activity through create, start and resume before the engine attaches to it.
    activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    FlutterEngine engine = new FlutterEngine(app);
    // Registers every generated plugin, so the login plugin listens on CHANNEL for this engine.
    GeneratedPluginRegistrant.registerWith(engine);
    engine.getActivityControlSurface().attachToActivity(activity);
    dart = new DartDriver(engine);
  }

  private void installWeCom() {
    PackageInfo info = new PackageInfo();
    info.packageName = "com.tencent.wework";
    // Makes the package manager report WeCom as installed; loginWithoutWeComFailsAtOnce skips
    // this.
    shadowOf(app.getPackageManager()).installPackage(info);
  }

  private void register() {
    Map<String, Object> args = new HashMap<>();
    args.put("appId", "ww0001");
    args.put("agentId", "1000002");
    // The scheme must match the one that reply builds its intent URI from.
    args.put("schema", "wwauth0001");
    // registerApi answers at once with true.
    assertEquals(Boolean.TRUE, dart.call(CHANNEL, "registerApi", args).value);
  }

  /** Plays the WeCom app: takes the request it was sent and answers it through the app's intent. */
  private WWBaseMessage takeRequest() {
    // Pops the next started intent; checking its component keeps a request sent to another package
    // from passing.
    Intent sent = shadowOf(app).getNextStartedActivity();
    assertNotNull("no request reached WeCom", sent);
    assertEquals("com.tencent.wework", sent.getComponent().getPackageName());
    // Reads the request back from the intent extras with the SDK's own parser.
    return (WWBaseMessage) BaseMessage.parse(sent.getExtras());
  }

  private void reply(WWBaseRespMessage resp) {
    // Reply intent on the scheme given to registerApi; its extras carry the packed response.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wwauth0001://wwapi"));
    intent.putExtras(BaseMessage.pack(resp));
    WeComLoginPlugin plugin = activity.weComLoginPlugin;
    // handleIntent must return true, which means it accepted the intent.
    assertTrue(plugin.getApi().handleIntent(intent, plugin.getEventHandler()));
  }

  @Test
  public void loginReplyCarriesTheAuthCode() {
    installWeCom();
    register();
    DartDriver.Reply login = dart.call(CHANNEL, "login", null);
    // The Dart call stays pending until WeCom replies.
    assertFalse("login answers only when WeCom replies", login.replied);

    WWAuthMessage.Req req = (WWAuthMessage.Req) takeRequest();
    assertEquals("ww0001", req.appId);
    assertEquals("1000002", req.agentId);
    // The response is created from the request itself, so it answers that same request.
    WWAuthMessage.Resp resp = (WWAuthMessage.Resp) req.NewRsp();
    resp.errCode = WWBaseRespMessage.ERR_OK;
    resp.code = "CODE-1";
    reply(resp);

    assertTrue(login.replied);
    // The success reply is a map holding the auth code under "code".
    assertEquals("CODE-1", ((Map<?, ?>) login.value).get("code"));
  }

  @Test
  public void loginFailuresAreTold() {
    installWeCom();
    register();
    DartDriver.Reply cancelled = dart.call(CHANNEL, "login", null);
    WWAuthMessage.Resp resp = (WWAuthMessage.Resp) ((WWAuthMessage.Req) takeRequest()).NewRsp();
    resp.errCode = WWBaseRespMessage.ERR_CANCEL;
    reply(resp);
    // A cancelled auth maps to the CANCELLED error code.
    assertEquals("CANCELLED", cancelled.errorCode);

    DartDriver.Reply failed = dart.call(CHANNEL, "login", null);
    resp = (WWAuthMessage.Resp) ((WWAuthMessage.Req) takeRequest()).NewRsp();
    // ERR_OK with no code set is still refused: FAILED with detail empty_code.
    resp.errCode = WWBaseRespMessage.ERR_OK;
    reply(resp);
    assertEquals("FAILED", failed.errorCode);
    assertEquals("empty_code", ((Map<?, ?>) failed.errorDetails).get("detail"));
  }

  @Test
  public void loginWithoutWeComFailsAtOnce() {
    // WeCom is never installed here, so login fails without waiting for a reply.
    register();
    DartDriver.Reply login = dart.call(CHANNEL, "login", null);
    assertEquals("FAILED", login.errorCode);
    assertEquals(Boolean.FALSE, dart.call(CHANNEL, "isWeComInstalled", null).value);
  }

  @Test
  public void wedriveSelectionListsTheFiles() {
    installWeCom();
    register();
    DartDriver.Reply select = dart.call(CHANNEL, "selectWedriveFiles", null);
    WWSelectWedriveFiles.Req req = (WWSelectWedriveFiles.Req) takeRequest();
    WWSelectWedriveFiles.Resp resp = (WWSelectWedriveFiles.Resp) req.NewRsp();
    // A single selected file with id f1.
    resp.selectedFileList = Arrays.asList(new WWSelectWedriveFiles.FileItem("f1", "https://drive/f1", 0));
    reply(resp);
    List<?> files = (List<?>) ((Map<?, ?>) select.value).get("selectedFileList");
    assertEquals(1, files.size());
    // Each selected file comes back as a map with fileId and fileName keys.
    assertEquals("f1", ((Map<?, ?>) files.get(0)).get("fileId"));
    assertEquals("", ((Map<?, ?>) files.get(0)).get("fileName"));
  }
}

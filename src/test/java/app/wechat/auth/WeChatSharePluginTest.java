package app.wechat.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.util.HashMap;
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
public class WeChatSharePluginTest {
  private static final String CHANNEL = "com.tencent.callenia/wechat_share";
  private Application app;
  private DartDriver dart;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FlutterEngine engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    engine.getActivityControlSurface().attachToActivity(activity);
    dart = new DartDriver(engine);
    Map<String, Object> args = new HashMap<>();
    args.put("appId", "wx0001");
    assertEquals(Boolean.TRUE, dart.call(CHANNEL, "registerApi", args).value);
  }

  private void installWeChat() {
    PackageInfo info = new PackageInfo();
    info.packageName = "com.tencent.mm";
    shadowOf(app.getPackageManager()).installPackage(info);
  }

  private Map<String, Object> webPage(int scene) {
    Map<String, Object> args = new HashMap<>();
    args.put("url", "https://example.test/page");
    args.put("title", "T");
    args.put("description", "D");
    args.put("scene", scene);
    return args;
  }

  @Test
  public void webPageShareReachesWeChatWithItsScene() {
    installWeChat();
    assertEquals(Boolean.TRUE, dart.call(CHANNEL, "shareWebPage", webPage(1)).value);
    Intent sent = shadowOf(app).getNextStartedActivity();
    assertNotNull(sent);
    assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
    assertEquals("https://example.test/page", sent.getStringExtra("_wxwebpageobject_webpageUrl"));
    assertEquals("T", sent.getStringExtra("_wxobject_title"));
    assertEquals(1, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
  }

  @Test
  public void miniProgramLaunchCarriesUserNameAndType() {
    installWeChat();
    Map<String, Object> args = new HashMap<>();
    args.put("username", "gh_abc");
    args.put("path", "pages/index");
    args.put("miniProgramType", 7);
    assertEquals(Boolean.TRUE, dart.call(CHANNEL, "openMiniProgram", args).value);
    Intent sent = shadowOf(app).getNextStartedActivity();
    assertEquals("gh_abc", sent.getStringExtra("_launch_wxminiprogram_username"));
    assertEquals(0, sent.getIntExtra("_launch_wxminiprogram_type", -1));
  }

  @Test
  public void filesOfTheCacheAndFilesFoldersReachWeChatAsContentUris() throws Exception {
    installWeChat();
    byte[] pdf = "%PDF-1.4 report".getBytes(java.nio.charset.StandardCharsets.UTF_8);
    java.nio.file.Files.write(new java.io.File(app.getCacheDir(), "report.pdf").toPath(), pdf);
    Map<String, Object> args = new HashMap<>();
    args.put("localPath", new java.io.File(app.getCacheDir(), "report.pdf").getPath());
    assertEquals(Boolean.TRUE, dart.call(CHANNEL, "shareFile", args).value);
    Uri sent = Uri.parse(shadowOf(app).getNextStartedActivity().getStringExtra("_wxfileobject_filePath"));
    assertArrayEquals(pdf, app.getContentResolver().openInputStream(sent).readAllBytes());

    byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    java.nio.file.Files.write(new java.io.File(app.getFilesDir(), "photo.png").toPath(), png);
    args.put("localPath", new java.io.File(app.getFilesDir(), "photo.png").getPath());
    assertEquals(Boolean.TRUE, dart.call(CHANNEL, "shareImage", args).value);
    sent = Uri.parse(shadowOf(app).getNextStartedActivity().getStringExtra("_wximageobject_imagePath"));
    assertArrayEquals(png, app.getContentResolver().openInputStream(sent).readAllBytes());
  }

  @Test
  public void nothingIsSentWithoutWeChatOrPayload() {
    assertEquals(Boolean.FALSE, dart.call(CHANNEL, "shareWebPage", webPage(0)).value);
    installWeChat();
    assertEquals(Boolean.FALSE, dart.call(CHANNEL, "shareWebPage", new HashMap<>()).value);
    assertEquals(Boolean.FALSE, dart.call(CHANNEL, "shareImage", new HashMap<>()).value);
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}

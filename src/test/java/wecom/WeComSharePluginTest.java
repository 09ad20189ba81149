/*
 * Exercises the share channel of the WeCom plugins after registering app ids on the login channel;
 * the share messages reuse those ids. Each share is read back from the next intent started towards
 * the WeCom package and parsed into its message type. Files are copied into the cache directory
 * and passed as a FileProvider content URI. That reply comes later, so the test drives the main
 * looper until it arrives, while bad payloads and unknown methods return errors at once.
 */
package wecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import com.tencent.callenia.app.DartDriver;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWMediaFile;
import com.tencent.wework.api.model.WWMediaLink;
import com.tencent.wework.api.model.WWMediaText;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeComSharePluginTest {
  private static final String CHANNEL = "com.tencent.callenia/wecom_share";
  private Application app;
  private DartDriver dart;

  @Before
  public void setUp() throws Exception {
    // FileProvider keeps the roots of an authority in a static cache; each test has its own data
    // directories, so the roots of an earlier test are dropped.
    java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
    // The field is private and static, so it is opened and then read with a null receiver.
    cache.setAccessible(true);
    ((java.util.Map<?, ?>) cache.get(null)).clear();
    app = RuntimeEnvironment.getApplication();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FlutterEngine engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    // Attaching an activity gives the plugins a host before any share is started.
    engine.getActivityControlSurface().attachToActivity(activity);
    dart = new DartDriver(engine);
    PackageInfo info = new PackageInfo();
    info.packageName = "com.tencent.wework";
    // WeCom counts as installed, so shares are sent rather than refused.
    shadowOf(app.getPackageManager()).installPackage(info);
    Map<String, Object> args = new HashMap<>();
    args.put("appId", "ww0001");
    args.put("agentId", "1000002");
    args.put("schema", "wwauth0001");
    // Registered on the login channel; the share messages below then carry these ids.
    assertEquals(Boolean.TRUE, dart.call("com.tencent.callenia/wecom_login", "registerApi", args).value);
  }

  private BaseMessage sentToWeCom() {
    // Takes the next started intent; a share that started none leaves sent null and the test
    // fails.
    Intent sent = shadowOf(app).getNextStartedActivity();
    assertEquals("com.tencent.wework", sent.getComponent().getPackageName());
    return BaseMessage.parse(sent.getExtras());
  }

  @Test
  public void textAndLinkAreSentWithTheRegisteredIds() {
    Map<String, Object> args = new HashMap<>();
    args.put("type", "text");
    args.put("text", "hello");
    // A text share answers true at once.
    assertEquals(Boolean.TRUE, dart.call(CHANNEL, "shareToSession", args).value);
    WWMediaText text = (WWMediaText) sentToWeCom();
    assertEquals("hello", text.text);
    assertEquals("ww0001", text.appId);
    assertEquals("1000002", text.agentId);

    args.clear();
    args.put("type", "link");
    args.put("url", "https://example.test/x");
    args.put("thumbnailPath", "/local/thumb.png");
    assertEquals(Boolean.TRUE, dart.call(CHANNEL, "shareToSession", args).value);
    WWMediaLink link = (WWMediaLink) sentToWeCom();
    assertEquals("https://example.test/x", link.webpageUrl);
    // A local thumbnailPath is not used as the link's thumbUrl.
    assertEquals(null, link.thumbUrl);
  }

  @Test
  public void fileIsStagedAndSentThroughTheFileProvider() throws Exception {
    File doc = new File(app.getFilesDir(), "report.pdf");
    try (FileOutputStream out = new FileOutputStream(doc)) {
      // Four bytes, which the staged copy must keep.
      out.write(new byte[] {1, 2, 3, 4});
    }
    Map<String, Object> args = new HashMap<>();
    args.put("type", "file");
    args.put("localPath", doc.getPath());
    DartDriver.Reply reply = dart.call(CHANNEL, "shareToSession", args);
    // The file reply is not immediate: up to 500 rounds of 20 ms, about 10 s, idling the main
    // looper so posted work and the reply can run.
    for (int i = 0; i < 500 && !reply.replied; i++) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper();
    }
    // The message shows the reply and its error details if the value is not true.
    assertEquals(reply.toString() + " " + reply.errorDetails, Boolean.TRUE, reply.value);
    WWMediaFile file = (WWMediaFile) sentToWeCom();
    assertEquals("report.pdf", file.fileName);
    // WeCom gets a content URI under the app's FileProvider authority, not the raw path.
    assertTrue(file.filePath.startsWith("content://com.tencent.callenia.app.platformshare.fileprovider/"));
    // The copy staged under cache/share/wecom keeps the file name and all 4 bytes.
    assertEquals(4, new File(app.getCacheDir(), "share/wecom/report.pdf").length());
  }

  @Test
  public void unreadableOrEmptyPayloadsAreRefused() {
    Map<String, Object> args = new HashMap<>();
    args.put("type", "file");
    args.put("localPath", "/nope/missing.pdf");
    // A missing local file fails with detail file_missing.
    assertEquals("file_missing", ((Map<?, ?>) dart.call(CHANNEL, "shareToSession", args).errorDetails).get("detail"));
    args.clear();
    args.put("type", "text");
    // A text share without text is UNSUPPORTED.
    assertEquals("UNSUPPORTED", dart.call(CHANNEL, "shareToSession", args).errorCode);
    // Methods the channel does not know answer notImplemented.
    assertTrue(dart.call(CHANNEL, "other", null).notImplemented);
  }
}

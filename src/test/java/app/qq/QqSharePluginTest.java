package app.qq;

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
import com.tencent.tauth.Tencent;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QqSharePluginTest {
  private static final String CHANNEL = "com.tencent.callenia/qq_share";

  /** Holds the plugin and hands QQ's share results to it, as MainActivity does. */
  public static class HostActivity extends Activity {
    public QqSharePlugin qqSharePlugin;

    public void setQqSharePlugin(QqSharePlugin plugin) {
      qqSharePlugin = plugin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (qqSharePlugin != null && (requestCode == 10103 || requestCode == 10104 || requestCode == 11103)) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqSharePlugin.getShareListener());
      }
    }
  }

  private Application app;
  private HostActivity activity;
  private DartDriver dart;

  @Before
  public void setUp() throws Exception {
    // FileProvider keeps the roots of an authority in a static cache; each test has its own data
    // directories, so the roots of an earlier test are dropped.
    java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
    cache.setAccessible(true);
    ((java.util.Map<?, ?>) cache.get(null)).clear();
    app = RuntimeEnvironment.getApplication();
    activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    FlutterEngine engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    engine.getActivityControlSurface().attachToActivity(activity);
    dart = new DartDriver(engine);
    PackageInfo info = new PackageInfo();
    info.packageName = "com.tencent.mobileqq";
    shadowOf(app.getPackageManager()).installPackage(info);
  }

  private ShadowActivity.IntentForResult takeShare(int requestCode) {
    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    assertNotNull("no share request reached QQ", request);
    assertEquals(requestCode, request.requestCode);
    return request;
  }

  @Test
  public void urlShareToSessionCompletesWithQqsReply() {
    Map<String, Object> args = new HashMap<>();
    args.put("title", "Hello");
    args.put("url", "https://example.test/a");
    DartDriver.Reply reply = dart.call(CHANNEL, "shareToQQSession", args);
    assertFalse(reply.replied);
    ShadowActivity.IntentForResult request = takeShare(10103);
    assertEquals("https://example.test/a", request.intent.getStringExtra("targetUrl"));
    assertEquals("Hello", request.intent.getStringExtra("title"));
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"ret\":0}"));
    assertEquals(Boolean.TRUE, reply.value);
  }

  @Test
  public void imageRejectedByQqFallsBackToTheDirectFileShare() throws Exception {
    File image = new File(app.getFilesDir(), "photo.png");
    try (FileOutputStream out = new FileOutputStream(image)) {
      out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
    }
    Map<String, Object> args = new HashMap<>();
    args.put("title", "photo.png");
    args.put("localPath", image.getPath());
    args.put("mimeType", "image/png");
    DartDriver.Reply reply = dart.call(CHANNEL, "shareToQQSession", args);
    ShadowActivity.IntentForResult request = takeShare(10103);
    assertEquals(image.getPath(), request.intent.getStringExtra("imageLocalUrl"));
    // QQ's SDK makes the image's content URI under the authority the plugin gave it: the app serves it.
    Uri content = androidx.core.content.FileProvider.getUriForFile(app, request.intent.getStringExtra("authorities"), image);
    assertEquals(image.length(), app.getContentResolver().openInputStream(content).readAllBytes().length);
    // QQ refuses the image: the plugin stages a copy and sends it to QQ directly.
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
        new Intent().putExtra(Tencent.KEY_ERROR_CODE, -6).putExtra(Tencent.KEY_ERROR_MSG, "unsupported"));
    for (int i = 0; i < 500 && !reply.replied; i++) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper();
    }
    assertEquals(Boolean.TRUE, reply.value);
    Intent send = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("com.tencent.mobileqq", send.getComponent().getPackageName());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("com.tencent.callenia.app.platformshare.fileprovider", stream.getAuthority());
    // The URI names the staged copy in the cache (cache-path "share").
    assertTrue(stream.getPath().startsWith("/share/"));
    File staged = new File(app.getCacheDir(), stream.getPath().substring(1));
    assertEquals(image.length(), staged.length());
  }

  @Test
  public void miniProgramLaunchWaitsForTheResume() {
    Map<String, Object> args = new HashMap<>();
    args.put("appId", "1109");
    args.put("path", "pages/index");
    assertEquals(Boolean.TRUE, dart.call(CHANNEL, "launchMiniProgram", args).value);
    assertTrue(activity.qqSharePlugin.getHasMiniProgramPending());
    Intent open = shadowOf(activity).getNextStartedActivity();
    assertTrue(open.getDataString().startsWith("mqqapi://miniapp/open"));
    args.put("appId", "11a9");
    assertEquals("FAILED", dart.call(CHANNEL, "launchMiniProgram", args).errorCode);
  }

  @Test
  public void qzoneNeedsAnHttpTarget() {
    Map<String, Object> args = new HashMap<>();
    args.put("title", "x");
    assertEquals("UNSUPPORTED", dart.call(CHANNEL, "shareToQZone", args).errorCode);
  }
}

package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.android.FlutterActivity;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The back arrow the login page gets (app.auth.theme.ClickListener kind 2) cancels the login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoaLoginBackButtonTest {
  server.LoginServer server;

  @After
  public void tearDown() {
    if (server != null) server.close();
  }

  @Test
  public void tappingTheBackArrowCancelsTheLogin() throws Exception {
    MoaLoginPluginTest.resetSdk();
    server = MoaLoginPluginTest.loginServer();
    FlutterActivity activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    Map<String, Object> args = new HashMap<>();
    args.put("appId", "callenia");
    args.put("appKey", "callenia-app");
    assertEquals(Boolean.TRUE, dart.call(MoaLoginRegistrar.CHANNEL, "registerApi", args).value);
    DartDriver.Reply login = dart.call(MoaLoginRegistrar.CHANNEL, "login", Map.of("mode", "pinToken"));
    shadowOf(Looper.getMainLooper()).idle();
    java.util.ArrayList<View> found = new java.util.ArrayList<>();
    ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    assertEquals(1, found.size());
    found.get(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("CANCELLED", login.errorCode);
  }
}

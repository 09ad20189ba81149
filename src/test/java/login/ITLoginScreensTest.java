package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.tencent.callenia.app.DartDriver;
import com.tencent.itlogin.R;
import com.tencent.itlogin.activity.ActionSheetDialog;
import com.tencent.itlogin.activity.EntitySelectionDialog;
import com.tencent.itlogin.activity.ITLoginDialog;
import com.tencent.itlogin.activity.MessageDialog;
import com.tencent.itlogin.activity.ProgressBarDialog;
import com.tencent.itlogin.activity.VerificationDialog;
import com.tencent.itlogin.activity.WebActivity;
import com.tencent.itlogin.api.EnvironmentConfig;
import com.tencent.itlogin.api.EnvironmentManager;
import com.tencent.itlogin.component.ITLoginBaseActivityManager;
import io.flutter.embedding.android.FlutterActivity;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import server.TestData;

/** The ITLogin SDK's screens, reached the way the login flow reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ITLoginScreensTest {
  static final String CH = MoaLoginRegistrar.CHANNEL;

  server.LoginServer server;
  FlutterActivity activity;
  DartDriver dart;
  DartDriver.Reply login;

  @Before
  public void setUp() throws Exception {
    MoaLoginPluginTest.resetSdk();
    server = MoaLoginPluginTest.loginServer();
    activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
    dart = new DartDriver(activity.getFlutterEngine());
    assertEquals(Boolean.TRUE, dart.call(CH, "registerApi", Map.of("appId", "callenia", "appKey", "callenia-app")).value);
    login = dart.call(CH, "login", Map.of("mode", "standard"));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @After
  public void tearDown() {
    server.close();
  }

  static Dialog latest() {
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowDialog.getLatestDialog();
  }

  @Test
  public void offshorePasswordLoginAsksForTheVerificationCode() throws Exception {
    Dialog page = latest();
    assertTrue(page instanceof ITLoginDialog);
    page.findViewById(R.id.back_to_select).performClick();
    Dialog sheet = latest();
    assertTrue(sheet instanceof ActionSheetDialog);
    assertEquals(View.VISIBLE, sheet.findViewById(R.id.pin_token).getVisibility());
    sheet.findViewById(R.id.tai_login).performClick();
    assertEquals(EnvironmentConfig.offshore, EnvironmentManager.INSTANCE.getCurrentEnvironment());
    assertEquals("Password sign-in", ((TextView) page.findViewById(R.id.desc)).getText().toString());
    ((EditText) page.findViewById(R.id.itlogin_edit_account)).setText("wangwu");
    ((EditText) page.findViewById(R.id.itlogin_edit_password)).setText("secret");
    page.findViewById(R.id.itlogin_login).performClick();
    MoaLoginPluginTest.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VerificationDialog);
    Dialog verify = ShadowDialog.getLatestDialog();
    assertEquals("Code sent to wangwu", ((TextView) verify.findViewById(R.id.desc)).getText().toString());
    assertFalse(verify.findViewById(R.id.resend_button).isEnabled());
    // the code the service sent to the user
    String sms = new String(java.nio.file.Files.readAllBytes(TestData.kept(MoaLoginPluginTest.data, "login/sms")[0].toPath()));
    ((EditText) verify.findViewById(R.id.itlogin_edit_verification)).setText(sms);
    verify.findViewById(R.id.itlogin_verification_button).performClick();
    MoaLoginPluginTest.idleUntil(() -> login.replied);
    assertTrue(((String) ((Map<?, ?>) login.value).get("credentialKey")).startsWith("v1."));
  }

  @Test
  public void quickLoginWithoutTheCompanyAppExplainsWhy() {
    latest().findViewById(R.id.itlogin_quick_login).performClick();
    Dialog message = latest();
    assertTrue(message instanceof MessageDialog);
    assertEquals("Quick sign-in", ((TextView) message.findViewById(R.id.dialog_common_title)).getText().toString());
    message.findViewById(R.id.dialog_common_positive).performClick();
    assertFalse(message.isShowing());
  }

  @Test
  public void staffTypeChoiceSetsTheEnvironment() {
    ITLoginBaseActivityManager.getInstance().showSelectionPage();
    Dialog choice = latest();
    assertTrue(choice instanceof EntitySelectionDialog);
    assertTrue(choice.findViewById(R.id.odc_entity) instanceof android.support.constraint.ConstraintLayout);
    choice.findViewById(R.id.odc_entity).performClick();
    assertEquals(EnvironmentConfig.offshore, EnvironmentManager.INSTANCE.getCurrentEnvironment());
    assertTrue(latest() instanceof ITLoginDialog);
  }

  @Test
  public void loadingShowsTheProgressDialog() {
    ITLoginDialog page = (ITLoginDialog) latest();
    page.showLoading();
    Dialog progress = latest();
    assertTrue(progress instanceof ProgressBarDialog);
    assertNotNull(progress.findViewById(R.id.itlogin_progress));
    page.hideLoading();
    assertFalse(progress.isShowing());
  }

  @Test
  public void protectedByItloginOpensTheHelpPage() {
    latest().findViewById(R.id.protected_by_itlogin).performClick();
    Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
    WebActivity help = Robolectric.buildActivity(WebActivity.class, started).setup().get();
    WebView web = help.findViewById(R.id.webview);
    assertEquals("https://helpdesk.example/help.html", shadowOf(web).getLastLoadedUrl());
    help.findViewById(R.id.back).performClick();
    assertTrue(help.isFinishing());
  }
}

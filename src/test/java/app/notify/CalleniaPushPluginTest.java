package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.tencent.callenia.app.DartDriver;
import com.tencent.callenia.app.MainActivity;
import io.flutter.plugin.common.MethodCall;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** callenia_push as Dart reaches it: the plugin registered by MainActivity's engine. */
@RunWith(RobolectricTestRunner.class)
public class CalleniaPushPluginTest {
  private static final String CH = "callenia_push";

  @After
  public void detachEngines() {
    // The channel list is static: engines of this test are gone once it ends.
    CalleniaPushPlugin.channels.clear();
  }

  private static MainActivity start(Intent intent) {
    return (intent == null ? Robolectric.buildActivity(MainActivity.class)
        : Robolectric.buildActivity(MainActivity.class, intent)).setup().get();
  }

  private static DartDriver.Reply await(DartDriver.Reply reply) throws InterruptedException {
    for (int i = 0; i < 500 && !reply.replied; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return reply;
  }

  private static void idle(int ms) throws InterruptedException {
    for (int i = 0; i < ms / 10; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void startServiceRegistersWithTheVendorChannelAndReportsTheOutcome() throws Exception {
    ShadowBuild.setManufacturer("vivo");
    ShadowBuild.setBrand("vivo");
    com.vivo.push.PushClient.serviceRegId = "vivo-reg-1";
    // Android creates the manifest's providers at process start: the push SDK's service entry and
    // the vivo token plugin.
    Robolectric.setupContentProvider(com.tencent.qcloud.tim.push.MeldaTiaEntry.class);
    Robolectric.setupContentProvider(com.tencent.meldatia.vivo.MeldaTiaVIVOService.Initializer.class);
    DartDriver dart = new DartDriver(start(null).getFlutterEngine());
    DartDriver.Reply bad = dart.call(CH, "startService", Map.of("accessId", "abc", "accessKey", "k"));
    assertEquals("INVALID_ARGS", bad.errorCode);
    DartDriver.Reply reply = await(dart.call(CH, "startService",
        Map.of("accessId", "1400000001", "accessKey", "key1", "serverType", 0)));
    assertTrue(reply.replied && !reply.isError());
    idle(100);
    // The vivo token came back, but with no vendor business id configured the engine rejects
    // it: the failure reaches Dart's push log and no registration id is kept.
    String failure = null;
    for (MethodCall c : dart.calls(CH)) {
      if (c.method.equals("onPushLog")) {
        String message = (String) ((Map<?, ?>) c.arguments).get("message");
        if (message.startsWith("registerPush failed")) failure = message;
      }
    }
    assertEquals("registerPush failed errCode=800014 msg=BusinessID invalid for vivo", failure);
    // Standalone mode reads the registration id at once; it came before the failure, so it stays
    // (the chain drops it only when the register error is already known).
    String token = (String) dart.call(CH, "currentXgToken", null).value;
    Map<?, ?> registered = null;
    for (MethodCall c : dart.calls(CH)) if (c.method.equals("didRegisterDeviceToken")) registered = (Map<?, ?>) c.arguments;
    assertEquals(token, registered.get("xgToken"));
    assertTrue(await(dart.call(CH, "unbindAccount", null)).replied);
    com.vivo.push.PushClient.serviceRegId = null;
  }

  @Test
  public void simpleQueriesAnswer() {
    DartDriver dart = new DartDriver(start(null).getFlutterEngine());
    assertTrue(dart.call(CH, "reRegisterAPNsIfNeeded", null).replied);
    assertTrue(dart.call(CH, "bindAccount", Map.of("account", "u1")).replied);
    assertEquals("", dart.call(CH, "currentDeviceToken", null).value);
    assertEquals(true, dart.call(CH, "notificationsEnabled", null).value);
    assertTrue(dart.call(CH, "nope", null).notImplemented);
  }

  @Test
  public void aLaunchFromANotificationIsReadOnceAndALaterClickReachesDart() throws Exception {
    Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("title", "T").putExtra("content", "B")
        .putExtra("custom_content", "{\"k\":1}");
    org.robolectric.android.controller.ActivityController<MainActivity> controller =
        Robolectric.buildActivity(MainActivity.class, launch).setup();
    MainActivity activity = controller.get();
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    Map<?, ?> first = (Map<?, ?>) dart.call(CH, "checkLaunchFromNotification", null).value;
    assertEquals("T", first.get("title"));
    assertEquals("{\"k\":1}", ((Map<?, ?>) first.get("payload")).get("custom"));
    assertEquals(null, dart.call(CH, "checkLaunchFromNotification", null).value);
    Intent click = new Intent(Intent.ACTION_VIEW).putExtra("title", "T2").putExtra("ext", "e2");
    controller.newIntent(click);
    idle(100);
    MethodCall clicked = null;
    for (MethodCall c : dart.calls(CH)) if (c.method.equals("onNotificationClicked")) clicked = c;
    assertEquals("T2", ((Map<?, ?>) clicked.arguments).get("title"));
    assertEquals("e2", ((Map<?, ?>) ((Map<?, ?>) clicked.arguments).get("payload")).get("custom"));
  }

  @Test
  public void aLaunchFromANotificationIsNotStoredAgainWhenTheActivityReattaches() {
    Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("title", "T").putExtra("content", "B");
    MainActivity activity = start(launch);
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    assertEquals("T", ((Map<?, ?>) dart.call(CH, "checkLaunchFromNotification", null).value).get("title"));
    activity.getFlutterEngine().getActivityControlSurface().attachToActivity(activity);
    assertEquals(null, dart.call(CH, "checkLaunchFromNotification", null).value);
  }

  @Test
  public void badgesGoToTheEngineAndTheDebugNotification() throws Exception {
    DartDriver dart = new DartDriver(start(null).getFlutterEngine());
    Map<?, ?> info = (Map<?, ?>) dart.call(CH, "badgeDeviceInfo", null).value;
    assertEquals("Android", info.get("platform"));
    assertEquals("35", info.get("sdkInt"));
    assertTrue(dart.call(CH, "setBadge", Map.of("count", -2)).replied);
    assertEquals(0, com.tencent.qcloud.tim.push.config.TIMPushConfig.getInstance().getCustomBadgeNumber());
    DartDriver.Reply reply = await(dart.call(CH, "debugSetBadge",
        Map.of("count", 3, "targets", List.of("notification", "meldatia"))));
    Map<?, ?> results = (Map<?, ?>) reply.value;
    assertEquals("posted number=3", results.get("notification"));
    assertEquals("baseline=3, applied by MeldaTia when app goes background", results.get("meldatia"));
    assertEquals(3, com.tencent.qcloud.tim.push.config.TIMPushConfig.getInstance().getCustomBadgeNumber());
    NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals(3, shadowOf(nm).getNotification(765294).number);
  }

  @Test
  public void pushLogLinesReachDartAsOnPushLog() throws Exception {
    DartDriver dart = new DartDriver(start(null).getFlutterEngine());
    logging.PushLogger.log("W", "probe line", null);
    idle(100);
    Map<?, ?> entry = null;
    for (MethodCall c : dart.calls(CH)) if (c.method.equals("onPushLog")) entry = (Map<?, ?>) c.arguments;
    assertEquals("W", entry.get("level"));
    assertTrue(((String) entry.get("message")).contains("probe line"));
  }
}

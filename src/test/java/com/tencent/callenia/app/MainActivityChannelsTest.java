package com.tencent.callenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityChannelsTest {

  private static MainActivity start() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @Test
  public void adjustPanKeepsTheStateBitsAndRestoreBringsBackTheSavedMode() {
    MainActivity activity = start();
    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | 5);
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    dart.call("com.tencent.callenia/soft_input", "adjustPan", null);
    assertEquals(0x25, activity.getWindow().getAttributes().softInputMode);
    dart.call("com.tencent.callenia/soft_input", "restore", null);
    assertEquals(0x15, activity.getWindow().getAttributes().softInputMode);
  }

  @Test
  public void setTableDataPutsHtmlWithItsPlainTextOnTheClipboard() {
    MainActivity activity = start();
    DartDriver.Reply reply = new DartDriver(activity.getFlutterEngine()).call("com.tencent.callenia/table_clipboard",
        "setTableData", Map.of("plainText", "a\tb", "html", "<table><tr><td>a</td><td>b</td></tr></table>"));
    assertTrue(reply.replied && !reply.isError());
    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("<table><tr><td>a</td><td>b</td></tr></table>", cm.getPrimaryClip().getItemAt(0).getHtmlText());
  }

  @Test
  public void chatRecordsFromAnUnknownCallerAreRejectedAndStripped() {
    // A share that claims to come from WeChat's chat-records copy but whose caller is not WeChat.
    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
        .putExtra("com.tencent.mm.intent.extra.FROM_CHAT_RECORDS_COPY", true)
        .putExtra("com.tencent.mm.intent.extra.WECHAT_CHAT_RECORDS_ZIP_FORMAT_VERSION", 1);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    dart.listen("com.tencent.callenia/chat_records", null);
    assertEquals(0, dart.events("com.tencent.callenia/chat_records").size());
    // Rejected: the action and the chat-records flag are gone, so no later handler opens it.
    assertEquals(null, activity.getIntent().getAction());
    assertEquals(false, activity.getIntent().hasExtra("com.tencent.mm.intent.extra.FROM_CHAT_RECORDS_COPY"));
  }

  private static DartDriver.Reply await(DartDriver.Reply reply) throws InterruptedException {
    for (int i = 0; i < 200 && !reply.replied; i++) {
      Thread.sleep(10);
      shadowOf(android.os.Looper.getMainLooper()).idle();
    }
    return reply;
  }

  @Test
  public void clipboardTextJoinsTheItemsAndHtmlKeepsOnlyHtmlItems() throws Exception {
    MainActivity activity = start();
    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    android.content.ClipData clip = android.content.ClipData.newPlainText("t", "first");
    clip.addItem(new android.content.ClipData.Item("second"));
    cm.setPrimaryClip(clip);
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    assertEquals("first\n\nsecond", await(dart.call("com.tencent.callenia/clipboard", "getText", null)).value);
    // Plain items carry no HTML, so getHtml finds nothing.
    assertEquals(null, await(dart.call("com.tencent.callenia/clipboard", "getHtml", null)).value);
  }

  @Test
  public void statusBarSentinelIsAddedOnceAndRemovedOnStop() {
    MainActivity activity = start();
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    android.view.ViewGroup content = activity.findViewById(android.R.id.content);
    int before = content.getChildCount();
    dart.call("com.tencent.callenia/status_bar", "start", null);
    dart.call("com.tencent.callenia/status_bar", "start", null);
    assertEquals(before + 1, content.getChildCount());
    SentinelScrollView sentinel = (SentinelScrollView) content.getChildAt(0);
    // Laid out in the window, the sentinel sits in its middle; a status-bar tap scrolls it to its top,
    // Dart hears of it on the status_bar channel and the sentinel re-centres.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    sentinel.scrollTo(0, 0);
    assertEquals("onStatusBarScrollToTop", dart.sent.get(dart.sent.size() - 1).call.method);
    assertEquals("com.tencent.callenia/status_bar", dart.sent.get(dart.sent.size() - 1).channel);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertTrue(sentinel.getScrollY() > 0);
    dart.call("com.tencent.callenia/status_bar", "stop", null);
    assertEquals(before, content.getChildCount());
  }

  @Test
  public void chatRecordsFromWeChatReachDartWhileAPlainShareIsStillQueued() {
    android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    Uri zip = Uri.parse("content://com.tencent.mm.external.fileprovider/records.zip");
    shadowOf(resolver).registerInputStream(zip, new java.io.ByteArrayInputStream(new byte[] {'P', 'K', 3, 4}));
    // WeChat's chat-records copy: its flag and format version, the zip stream, WeChat as referrer.
    Intent records = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/zip")
        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new java.util.ArrayList<>(List.of(zip)))
        .putExtra("com.tencent.mm.intent.extra.FROM_CHAT_RECORDS_COPY", true)
        .putExtra("com.tencent.mm.intent.extra.WECHAT_CHAT_RECORDS_ZIP_FORMAT_VERSION", 1)
        .putExtra(Intent.EXTRA_REFERRER_NAME, "android-app://com.tencent.mm");
    org.robolectric.android.controller.ActivityController<MainActivity> controller =
        Robolectric.buildActivity(MainActivity.class, records).setup();
    DartDriver dart = new DartDriver(controller.get().getFlutterEngine());
    dart.listen("com.tencent.callenia/chat_records", null);
    Map<?, ?> event = (Map<?, ?>) dart.events("com.tencent.callenia/chat_records").get(0);
    assertEquals("wechat", event.get("source"));
    assertEquals(4L, new java.io.File((String) event.get("path")).length());
    assertEquals(List.of(), dart.call("com.tencent.callenia/share_queue", "drain", null).value);

    // Two text files shared the plain way still wait in the share queue.
    controller.newIntent(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new java.util.ArrayList<>(List.of(
            Uri.parse("content://com.example.files/a.txt"), Uri.parse("content://com.example.files/b.txt")))));
    List<?> drained = (List<?>) dart.call("com.tencent.callenia/share_queue", "drain", null).value;
    assertEquals(2, ((List<?>) ((Map<?, ?>) drained.get(0)).get("media")).size());
  }

  @Test
  public void aScreenshotWhileListeningBecomesAMediaCaptureEvent() {
    MainActivity activity = start();
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    dart.listen("com.tencent.callenia/media_capture", null);
    // The system calls the screen-capture callback MainActivity registered in onStart.
    MediaCaptureState.screenshotCallback.onScreenCaptured();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(List.of(Map.of("kind", "screenshot")), dart.events("com.tencent.callenia/media_capture"));
  }

  @Test
  public void aScreenRecordingThatStopsBecomesAMediaCaptureEvent() {
    MainActivity activity = start();
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    dart.listen("com.tencent.callenia/media_capture", null);
    // The window manager calls the recording callback MainActivity registered in onStart (API 35).
    MediaCaptureState.recordingObserver.accept(1);
    MediaCaptureState.recordingObserver.accept(0);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(List.of(Map.of("kind", "screenRecord")), dart.events("com.tencent.callenia/media_capture"));
  }

  @Test
  public void qqMiniProgramReturnReachesDartAtOnceOrOnItsNextListen() {
    android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
    qq.packageName = "com.tencent.mobileqq";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
    org.robolectric.android.controller.ActivityController<MainActivity> controller =
        Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    assertEquals(true, dart.call("com.tencent.callenia/qq_share", "launchMiniProgram", Map.of("appId", "1109")).value);
    controller.newIntent(new Intent().setData(Uri.parse("tencentYOUR_QQ_APP_ID://back?room=7")));
    assertEquals(Map.of("type", "miniProgramReturn", "appParameter", "room=7"), activity.getQqSharePlugin().getPendingLaunch());
    assertEquals(false, activity.getQqSharePlugin().getHasMiniProgramPending());
    assertEquals(null, activity.getIntent().getData());
    // The return kept while nobody listened is sent on the next listen; one while listening at once.
    String events = "com.tencent.callenia/qq_share/events";
    dart.listen(events, null);
    assertEquals(null, activity.getQqSharePlugin().getPendingLaunch());
    assertEquals(true, dart.call("com.tencent.callenia/qq_share", "launchMiniProgram", Map.of("appId", "1109")).value);
    controller.newIntent(new Intent(Intent.ACTION_VIEW).putExtra("appParameter", "room=8"));
    assertEquals(List.of(Map.of("type", "miniProgramReturn", "appParameter", "room=7"),
        Map.of("type", "miniProgramReturn", "appParameter", "room=8")), dart.events(events));
  }

  @Test
  public void qqLoginAndShareResultsReachTheirCallsThroughOnActivityResult() {
    android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
    qq.packageName = "com.tencent.mobileqq";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
    MainActivity activity = start();
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    // QQ answers MainActivity; it hands request code 11101 to the login plugin, 10103 to the share plugin.
    assertEquals(true, dart.call("com.tencent.callenia/qq_login", "registerApi", Map.of("appId", "1101")).value);
    DartDriver.Reply login = dart.call("com.tencent.callenia/qq_login", "login", null);
    org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(11101, request.requestCode);
    shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, new Intent().putExtra(
        com.tencent.tauth.Tencent.KEY_RESPONSE, "{\"access_token\":\"AT\",\"openid\":\"OID\",\"expires_in\":60}"));
    assertEquals("AT", ((Map<?, ?>) login.value).get("accessToken"));

    DartDriver.Reply share = dart.call("com.tencent.callenia/qq_share",
        "shareToQQSession", Map.of("title", "Hello", "url", "https://example.test/a"));
    request = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(10103, request.requestCode);
    shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK,
        new Intent().putExtra(com.tencent.tauth.Tencent.KEY_RESPONSE, "{\"ret\":0}"));
    assertEquals(Boolean.TRUE, share.value);
  }

  @Test
  public void companyLoginResultAnswersTheDartLoginThroughOnActivityResult() throws Exception {
    // The login SDK keeps process-wide state; start it afresh as its own tests do.
    login.MoaLoginPluginTest.resetSdk();
    try (server.LoginServer server = login.MoaLoginPluginTest.loginServer()) {
      MainActivity activity = start();
      DartDriver dart = new DartDriver(activity.getFlutterEngine());
      String ch = "com.tencent.callenia/moa_login";
      assertEquals(true, dart.call(ch, "registerApi", Map.of("appId", "callenia", "appKey", "callenia-app")).value);
      com.tencent.itlogin.utils.TicketManager.Companion.getInstance().clear();
      android.content.pm.ResolveInfo moa = new android.content.pm.ResolveInfo();
      moa.activityInfo = new android.content.pm.ActivityInfo();
      moa.activityInfo.packageName = "myworkspace.mobile.clients.android";
      moa.activityInfo.name = "myworkspace.mobile.clients.android.LoginActivity";
      shadowOf(activity.getPackageManager())
          .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("moa-itlogin3://moa")), moa);
      DartDriver.Reply login = dart.call(ch, "login", Map.of("mode", "standard"));
      shadowOf(android.os.Looper.getMainLooper()).idle();
      org.robolectric.shadows.ShadowDialog.getLatestDialog()
          .findViewById(com.tencent.itlogin.R.id.itlogin_quick_login).performClick();
      Intent toMoa = null;
      for (long end = System.currentTimeMillis() + 10_000; toMoa == null && System.currentTimeMillis() < end; ) {
        Thread.sleep(5);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        toMoa = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      }
      Uri ask = toMoa.getData();
      // The company app answers MainActivity, which hands the result to the login SDK.
      activity.onActivityResult(Integer.parseInt(ask.getQueryParameter("requestCode")), android.app.Activity.RESULT_OK,
          new Intent().setData(Uri.parse("itogin3-callenia://moa?success=true&code=" + ask.getQueryParameter("Code"))));
      for (long end = System.currentTimeMillis() + 10_000; !login.replied && System.currentTimeMillis() < end; ) {
        Thread.sleep(5);
        shadowOf(android.os.Looper.getMainLooper()).idle();
      }
      assertTrue(login.toString(), ((String) ((Map<?, ?>) login.value).get("credentialKey")).startsWith("v1."));
      assertEquals(true, dart.call(ch, "hasValidSession", null).value);
    }
  }

  @Test
  public void oneTapContentReceivedWaitsForDartOnce() {
    Intent received = new Intent("com.tencent.callenia.app.ONETAP_RECEIVE").setPackage("com.tencent.callenia.app")
        .putExtra("content", "hello from the other phone".getBytes(java.nio.charset.StandardCharsets.UTF_8));
    assertEquals(MainActivity.class.getName(),
        RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(received, 0).activityInfo.name);
    org.robolectric.android.controller.ActivityController<MainActivity> controller =
        Robolectric.buildActivity(MainActivity.class, received).setup();
    DartDriver dart = new DartDriver(controller.get().getFlutterEngine());
    String channel = "com.tencent.callenia/obneno";
    assertEquals("{\"type\":\"data_received\",\"content\":\"hello from the other phone\"}",
        dart.call(channel, "getPendingReceived", null).value);
    assertEquals(null, dart.call(channel, "getPendingReceived", null).value);
    // A later one comes through onNewIntent; one without content leaves nothing.
    controller.newIntent(new Intent(received).putExtra("content", "again".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    assertEquals("{\"type\":\"data_received\",\"content\":\"again\"}", dart.call(channel, "getPendingReceived", null).value);
    controller.newIntent(new Intent("com.tencent.callenia.app.ONETAP_RECEIVE"));
    assertEquals(null, dart.call(channel, "getPendingReceived", null).value);
  }

  @Test
  public void destroyReleasesTheOneTapShare() {
    org.robolectric.android.controller.ActivityController<MainActivity> controller =
        Robolectric.buildActivity(MainActivity.class).setup();
    assertTrue(app.task2.ObneNoPlugin.instance != null);
    assertTrue(app.task2.ObneNoPlugin.instance == controller.get().getObneNoPlugin());
    controller.pause().stop().destroy();
    assertEquals(null, app.task2.ObneNoPlugin.instance);
    assertEquals(null, controller.get().getObneNoPlugin());
  }

  @Test
  public void customTabsLaunchOpensTheUrlWithTheCopyLinkItem() {
    android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
    browser.serviceInfo = new android.content.pm.ServiceInfo();
    browser.serviceInfo.packageName = "org.example.browser";
    browser.serviceInfo.name = "org.example.browser.Tabs";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
        new Intent("android.support.customtabs.action.CustomTabsService").setPackage("org.example.browser"), browser);
    android.content.pm.ResolveInfo view = new android.content.pm.ResolveInfo();
    view.activityInfo = new android.content.pm.ActivityInfo();
    view.activityInfo.packageName = "org.example.browser";
    view.activityInfo.name = "org.example.browser.Main";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), view);
    MainActivity activity = start();
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    assertEquals(true, dart.call("com.tencent.callenia/custom_tabs", "launch", Map.of("url", "https://example.org/a")).value);
    Intent tab = shadowOf(activity).getNextStartedActivity();
    assertEquals(Uri.parse("https://example.org/a"), tab.getData());
    assertTrue(tab.hasExtra("android.support.customtabs.extra.MENU_ITEMS"));
    assertEquals("INVALID_ARGUMENT", dart.call("com.tencent.callenia/custom_tabs", "launch", Map.of()).errorCode);
  }

  @Test
  public void openFileExternallyReportsAMissingFileAndTheProbeFindsNoApp() throws Exception {
    MainActivity activity = start();
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    java.io.File doc = new java.io.File(activity.getCacheDir(), "a.pdf");
    java.nio.file.Files.write(doc.toPath(), new byte[] {1});
    assertEquals(false, dart.call("com.tencent.callenia/external_file", "canOpenFileExternally",
        Map.of("path", doc.getPath(), "mimeType", "application/pdf")).value);
    Map<?, ?> missing = (Map<?, ?>) dart.call("com.tencent.callenia/external_file", "openFileExternally",
        Map.of("path", doc.getPath() + ".gone")).value;
    assertEquals(-2, missing.get("type"));
  }

  @Test
  public void externalLaunchStartsTheSchemeInANewTask() {
    MainActivity activity = start();
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    assertEquals(true, dart.call("com.tencent.callenia/external_launch", "launch", Map.of("url", "weixin://dl/chat")).value);
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Uri.parse("weixin://dl/chat"), started.getData());
    assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_MULTIPLE_TASK) != 0);
    assertEquals("INVALID_ARG", dart.call("com.tencent.callenia/external_launch", "launch", Map.of("url", "")).errorCode);
  }

  @Test
  public void saveToDownloadsCopiesTheFileIntoTheDownloadsCollection() throws Exception {
    MainActivity activity = start();
    java.io.File file = new java.io.File(activity.getCacheDir(), "r.txt");
    java.nio.file.Files.write(file.toPath(), new byte[] {7, 8});
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    // The Downloads collection is Robolectric's media provider: the first insert is row 1, its file
    // is written through the row's file descriptor (surefire opens java.io for it).
    Uri row = Uri.parse(android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1");
    DartDriver.Reply reply = await(dart.call("com.tencent.callenia/downloads", "saveToDownloads",
        Map.of("path", file.getPath(), "fileName", "r.txt", "mimeType", "text/plain")));
    assertEquals(reply.toString(), row.toString(), reply.value);
    try (java.io.InputStream saved = activity.getContentResolver().openInputStream(row)) {
      org.junit.Assert.assertArrayEquals(new byte[] {7, 8}, saved.readAllBytes());
    }
    assertEquals("INVALID_ARGS", dart.call("com.tencent.callenia/downloads", "saveToDownloads", Map.of("path", "x")).errorCode);
  }

  @Test
  public void shareFilesStagesTheFileBehindTheProviderAndOpensTheChooser() throws Exception {
    // FileProvider caches an authority's roots statically; each test has its own data directory.
    java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
    cache.setAccessible(true);
    ((Map<?, ?>) cache.get(null)).clear();
    MainActivity activity = start();
    java.io.File file = new java.io.File(activity.getFilesDir(), "note.txt");
    java.nio.file.Files.write(file.toPath(), new byte[] {4, 5, 6});
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    dart.call("com.tencent.callenia/platform_share", "shareFiles",
        Map.of("paths", List.of(file.getPath()), "mimeTypes", List.of("text/plain")));
    Intent chooser = null;
    for (int i = 0; i < 200 && chooser == null; i++) {
      Thread.sleep(10);
      shadowOf(android.os.Looper.getMainLooper()).idle();
      chooser = shadowOf(activity).getNextStartedActivity();
    }
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Uri staged = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class))
        .getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    assertEquals("com.tencent.callenia.app.platformshare.fileprovider", staged.getAuthority());
    // The receiving app reads the staged copy through TextClipboardProvider.
    try (android.database.Cursor row = activity.getContentResolver().query(staged, null, null, null, null)) {
      assertTrue(row.moveToFirst());
      assertEquals("note.txt", row.getString(row.getColumnIndexOrThrow(android.provider.OpenableColumns.DISPLAY_NAME)));
      assertEquals(3L, row.getLong(row.getColumnIndexOrThrow(android.provider.OpenableColumns.SIZE)));
    }
  }

  @Test
  public void foregroundRestoreBringsMainActivityBackToTheFront() {
    MainActivity activity = start();
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    assertEquals(true, dart.call("com.tencent.callenia/foreground", "restore", null).value);
    Intent restore = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), restore.getComponent().getClassName());
    assertTrue((restore.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
  }

  @Test
  public void imeAnimationOfTheFlutterViewBecomesInsetsEvents() {
    MainActivity activity = start();
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    dart.listen("com.tencent.callenia/ime_insets", null);
    // The system animates the keyboard in over the Flutter view.
    android.view.View view = activity.findViewById(io.flutter.embedding.android.FlutterActivity.FLUTTER_VIEW_ID);
    android.view.WindowInsetsAnimation ime =
        new android.view.WindowInsetsAnimation(android.view.WindowInsets.Type.ime(), null, 250);
    view.dispatchWindowInsetsAnimationPrepare(ime);
    view.dispatchWindowInsetsAnimationStart(ime, new android.view.WindowInsetsAnimation.Bounds(
        android.graphics.Insets.NONE, android.graphics.Insets.of(0, 0, 0, 800)));
    view.dispatchWindowInsetsAnimationEnd(ime);
    List<Object> events = dart.events("com.tencent.callenia/ime_insets");
    assertEquals(2, events.size());
    assertEquals("start", ((Map<?, ?>) events.get(0)).get("phase"));
    assertEquals(800, ((Map<?, ?>) events.get(0)).get("targetBottom"));
    assertEquals("end", ((Map<?, ?>) events.get(1)).get("phase"));
  }
}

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
    assertTrue(content.getChildAt(0) instanceof SentinelScrollView);
    dart.call("com.tencent.callenia/status_bar", "stop", null);
    assertEquals(before, content.getChildCount());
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
}

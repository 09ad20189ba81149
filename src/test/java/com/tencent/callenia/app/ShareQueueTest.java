package com.tencent.callenia.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareQueueTest {
  private static final String CHANNEL = "com.tencent.callenia/share_queue";

  private static DartDriver.Reply await(DartDriver.Reply reply) throws InterruptedException {
    for (int i = 0; i < 200 && !reply.replied; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return reply;
  }

  @Test
  public void sharedTextAndMediaAreDrainedAndReadByRequestId() throws Exception {
    Uri photo = Uri.parse("content://com.example.gallery/photos/42");
    shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
        .registerInputStream(photo, new ByteArrayInputStream(new byte[] {1, 2, 3}));
    Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
        .putExtra(Intent.EXTRA_TEXT, "look").putExtra(Intent.EXTRA_STREAM, photo);
    // Another app shares into MainActivity; its share handler keeps the share for Dart.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, share).setup().get();
    DartDriver dart = new DartDriver(activity.getFlutterEngine());

    List<?> drained = (List<?>) dart.call(CHANNEL, "drain", null).value;
    assertEquals(1, drained.size());
    Map<?, ?> entry = (Map<?, ?>) drained.get(0);
    assertEquals("look", entry.get("text"));
    String requestId = (String) ((Map<?, ?>) ((List<?>) entry.get("media")).get(0)).get("requestId");
    // A second drain finds the queue empty.
    assertEquals(0, ((List<?>) dart.call(CHANNEL, "drain", null).value).size());

    DartDriver.Reply read = await(dart.call(CHANNEL, "readMedia", Map.of("requestId", requestId, "media", Map.of())));
    assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) ((Map<?, ?>) read.value).get("bytes"));

    dart.call(CHANNEL, "releaseMedia", Map.of("requestId", requestId));
    DartDriver.Reply gone = await(dart.call(CHANNEL, "readMedia", Map.of("requestId", requestId)));
    assertEquals("MEDIA_NOT_FOUND", gone.errorCode);
  }

  @Test
  public void clearMediaDropsOnlyTheMediaAndClearEmptiesTheQueue() throws Exception {
    Uri photo = Uri.parse("content://com.example.gallery/photos/43");
    shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
        .registerInputStream(photo, new ByteArrayInputStream(new byte[] {9}));
    org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(
        MainActivity.class, new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo)).setup();
    DartDriver dart = new DartDriver(controller.get().getFlutterEngine());
    assertEquals(null, dart.call(CHANNEL, "clearMedia", null).value);
    // The share itself still waits for Dart, but its media can no longer be read.
    List<?> drained = (List<?>) dart.call(CHANNEL, "drain", null).value;
    assertEquals(1, drained.size());
    String requestId = (String) ((Map<?, ?>) ((List<?>) ((Map<?, ?>) drained.get(0)).get("media")).get(0)).get("requestId");
    assertEquals("MEDIA_NOT_FOUND", await(dart.call(CHANNEL, "readMedia", Map.of("requestId", requestId))).errorCode);

    // A later share arrives while the app runs; clear drops it before Dart drains.
    controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "later"));
    assertEquals(null, dart.call(CHANNEL, "clear", null).value);
    assertEquals(0, ((List<?>) dart.call(CHANNEL, "drain", null).value).size());
  }

  @Test
  public void openWithAndSharesToAConversationReachDartThroughTheShareIntentPlugin() throws Exception {
    Uri doc = Uri.parse("content://com.example.files/docs/7");
    Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(doc, "application/pdf");
    org.robolectric.android.controller.ActivityController<MainActivity> controller =
        Robolectric.buildActivity(MainActivity.class, view).setup();
    Intent routed = controller.get().getIntent();
    assertEquals(Intent.ACTION_SEND, routed.getAction());
    assertEquals(doc, routed.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    assertEquals("application/pdf", routed.getType());
    DartDriver dart = new DartDriver(controller.get().getFlutterEngine());
    String plugin = "plugins.flutter.io/share_intent";
    assertEquals(List.of(doc.toString()), ((Map<?, ?>) dart.call(plugin, "getSharedData", null).value).get("attachments"));

    // Text shared to the "add to chat" entry (MainActivity under that name) carries its conversation to Dart.
    Intent toChat = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello")
        .setClassName(controller.get(), "com.tencent.callenia.app.ShareAddToChat");
    assertEquals(MainActivity.class.getName(), controller.get().getPackageManager().resolveActivity(toChat, 0).activityInfo.targetActivity);
    controller.newIntent(toChat);
    // Asked before the parse is delivered, Dart's request waits for it.
    Map<?, ?> shared = (Map<?, ?>) await(dart.call(plugin, "getSharedData", null)).value;
    assertEquals("hello", shared.get("text"));
    assertEquals("callenia.share.add_to_chat", shared.get("conversationId"));
    assertEquals(0, ((List<?>) dart.call(CHANNEL, "drain", null).value).size());

    // "Open with" that the rewriter refuses (the app's own private file) is no share: nothing reaches Dart.
    int sent = dart.sent.size();
    controller.newIntent(new Intent(Intent.ACTION_VIEW,
        Uri.parse("file:///data/data/com.tencent.callenia.app/shared_prefs/wb_privacy_consent.xml")));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(sent, dart.sent.size());
  }

  @Test
  public void readMediaWithoutRequestIdIsInvalid() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals("INVALID_REQUEST", new DartDriver(activity.getFlutterEngine()).call(CHANNEL, "readMedia", Map.of()).errorCode);
  }
}

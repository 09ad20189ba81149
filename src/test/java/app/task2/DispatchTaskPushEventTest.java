package app.task2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.notify.CalleniaPushPlugin;
import app.push.PushReporter;
import com.tencent.callenia.app.DartDriver;
import com.tencent.callenia.app.MainActivity;
import io.flutter.plugin.common.MethodCall;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DispatchTask(method, args), kind 23: a push event to every callenia_push channel, or queued. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTaskPushEventTest {
  @Before
  @After
  public void reset() {
    // The channel list and queue are static: engines of other tests must not receive these events.
    CalleniaPushPlugin.channels.clear();
    CalleniaPushPlugin.pendingEvents.clear();
    PushReporter.sink = null;
  }

  @Test
  public void withAChannelTheEventReachesDartAndTheClickIsReportedFrontOnly() {
    DartDriver dart = new DartDriver(Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine());
    Map<String, Object> reported = new HashMap<>();
    PushReporter.sink = fields -> { reported.put("fields", fields); return true; };
    new DispatchTask("onNotificationClicked", Map.of("title", "T", "body", "B")).run();
    MethodCall clicked = null;
    for (MethodCall c : dart.calls("callenia_push")) if (c.method.equals("onNotificationClicked")) clicked = c;
    assertEquals("T", ((Map<?, ?>) clicked.arguments).get("title"));
    assertEquals(Map.of(), reported.get("fields"));
    assertTrue(CalleniaPushPlugin.pendingEvents.isEmpty());
  }

  @Test
  public void withoutAChannelAnUnreportedClickIsQueuedAndTheQueueKeepsTheNewest16() {
    // No reporter sink: the WITH_PAYLOAD report fails, so the click is queued like any other event.
    new DispatchTask("onNotificationClicked", Map.of("title", "T", "body", "",
        "payload", Map.of("custom", "x"))).run();
    assertEquals("onNotificationClicked", CalleniaPushPlugin.pendingEvents.first().getFirst());
    for (int i = 0; i < 20; i++) new DispatchTask("onEvent" + i, Map.of()).run();
    assertEquals(16, CalleniaPushPlugin.pendingEvents.size());
    assertEquals("onEvent4", CalleniaPushPlugin.pendingEvents.first().getFirst());

    // A click whose report succeeds is not queued; only the non-empty fields are reported.
    Map<String, Object> reported = new HashMap<>();
    PushReporter.sink = fields -> { reported.putAll(fields); return true; };
    new DispatchTask("onNotificationClicked", Map.of("title", "T", "body", "",
        "payload", Map.of("custom", "x"))).run();
    assertEquals(Map.of("ext", "x", "title", "T"), reported);
    assertEquals("onEvent19", CalleniaPushPlugin.pendingEvents.last().getFirst());
  }
}

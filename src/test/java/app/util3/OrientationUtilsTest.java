/*
 * Tests OrientationUtils on two separate paths. parseIntent and DataMessageCallbackService turn
 * push-service intents, built by push from alternating extra names and values, into DataMessage
 * objects or register callbacks, gated by the push manager's static serviceInstalled flag, which
 * reset clears after each test. setUpMessageHandlers binds the ClientCertRequest Pigeon channels
 * to a ClientCertRequestProxyApi, and a custom codec passes Request objects by index so the test
 * can see what each handler did to the same request.
 */
package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Ba.SslCertificateDNameHandler;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.ClientCertRequest;
import app.bridge.ClientCertRequestProxyApi;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The push service's intents parsed by parseIntent; the ClientCertRequest Pigeon channels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrientationUtilsTest {
  /**
   * A copy-on-write list, since callbacks may arrive on another thread while the test polls it.
   */
  private final List<String> got = new CopyOnWriteArrayList<>();

  @After
  public void reset() {
    // serviceInstalled is static, so it is cleared to keep one test's setting out of the next.
    HeytapPushManager.serviceInstalled = null;
  }

  private final ICallBackResultService callback = new ICallBackResultService() {
    @Override public void onRegister(int code, String id, String pkg, String mini) { got.add("register " + code + " " + id + " " + pkg); }
    @Override public void onUnRegister(int code, String pkg, String mini) { got.add("unregister " + code); }
    @Override public void onGetPushStatus(int code, int status) { }
    @Override public void onGetNotificationStatus(int code, int status) { }
    @Override public void onError(int code, String message, String pkg, String mini) { got.add("error " + code); }
    @Override public void onSetPushTime(int code, String time) { }
  };

  /**
   * Extras come as name and value pairs, all strings, so numbers such as type and notifyID arrive
   * as text.
   */
  private static Intent push(String... extras) {
    Intent intent = new Intent("com.heytap.mcs.action.RECEIVE_MCS_MESSAGE");
    for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
    return intent;
  }

  @Test
  public void aRegistrationResultFromThePushServiceReachesTheRegisterCallback() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    HeytapPushManager.serviceInstalled = true;
    // init and register run first so the manager holds callback; idling runs whatever register
    // posted, and clearing drops anything it reported, leaving only the service's result.
    HeytapPushManager.init(context, false);
    HeytapPushManager.register(context, "key", "secret", callback);
    shadowOf(Looper.getMainLooper()).idle();
    got.clear();

    // The register callback is expected to get the code, the content as the id, and appPackage.
    Robolectric.buildService(DataMessageCallbackService.class,
        push("type", "4105", "command", "12289", "code", "0", "content", "REG-7", "appPackage", "com.tencent.callenia.app"))
        .create().startCommand(0, 1);

    // The callback can arrive off the test thread, so the list is polled for up to five seconds.
    long deadline = System.currentTimeMillis() + 5000;
    while (got.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10);
    assertEquals(List.of("register 0 REG-7 com.tencent.callenia.app"), got);
  }

  @Test
  public void aDataMessageIsReadFromTheExtrasAndOneThatFailsToParseIsDropped() {
    Context context = RuntimeEnvironment.getApplication();
    HeytapPushManager.serviceInstalled = true;
    List<DataMessage> messages = new ArrayList<>();
    IDataMessageCallBackService service = (ctx, message) -> messages.add(message);

    // A complete message: notifyID 7 is parsed from text, and msg_command is read from the JSON in
    // data_extra.
    OrientationUtils.parseIntent(context, push("type", "4103", "messageID", "m1", "title", "Hello", "content", "Body",
        "notifyID", "7", "data_extra", "{\"msg_command\":\"3\"}"), service);
    // a non-numeric notify id drops the message; an unknown type builds none; no support: nothing parsed
    OrientationUtils.parseIntent(context, push("type", "4103", "messageID", "m2", "notifyID", "x"), service);
    OrientationUtils.parseIntent(context, push("type", "oops", "messageID", "m3"), service);
    HeytapPushManager.serviceInstalled = false;
    OrientationUtils.parseIntent(context, push("type", "4103", "messageID", "m4"), service);
    // Idling runs any delivery posted to the main looper; afterwards only one of the four intents
    // has produced a message.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(1, messages.size());
    DataMessage message = messages.get(0);
    assertEquals("m1", message.getMessageID());
    assertEquals("Hello", message.getTitle());
    assertEquals("Body", message.getContent());
    assertEquals(7, message.getNotifyID());
    // msg_command 3 comes from the data_extra JSON, not from an extra of its own.
    assertEquals(3, message.getMsgCommand());
    assertEquals(4103, message.getType());
  }

  /** A request that records what was done with it. */
  private static final class Request extends ClientCertRequest {
    final List<String> done = new ArrayList<>();
    @Override public String[] getKeyTypes() { return new String[0]; }
    @Override public Principal[] getPrincipals() { return new Principal[0]; }
    @Override public String getHost() { return "host"; }
    @Override public int getPort() { return 443; }
    @Override public void proceed(PrivateKey key, X509Certificate[] chain) { done.add("proceed " + chain.length); }
    @Override public void ignore() { done.add("ignore"); }
    @Override public void cancel() { done.add("cancel"); }
  }

  /** The registrar's codec: a request travels as an instance id, as the Pigeon instance manager sends it. */
  private static final class InstanceCodec extends StandardMessageCodec {
    final List<Object> instances = new ArrayList<>();

    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      // A request is appended to instances and written as type byte 128 followed by its index, so
      // the first request becomes 128 then the int 0; 128 lies outside StandardMessageCodec's
      // built-in type bytes.
      if (value instanceof ClientCertRequest) {
        instances.add(value);
        stream.write(128);
        writeValue(stream, instances.size() - 1);
      } else {
        super.writeValue(stream, value);
      }
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      // Reading reverses this: type 128 reads the following int and returns the stored object, so
      // the handler works on the same Request instance.
      return type == (byte) 128 ? instances.get((Integer) readValue(buffer)) : super.readValueOfType(type, buffer);
    }
  }

  @Test
  public void theClientCertRequestChannelsCancelIgnoreAndAnswerErrorsWrapped() {
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    InstanceCodec codec = new InstanceCodec();
    @SuppressWarnings("unchecked")
    SslCertificateDNameHandler.Registrar registrar = () -> (MessageCodec<Object>) (MessageCodec<?>) codec;
    OrientationUtils.setUpMessageHandlers(engine.getDartExecutor(), new ClientCertRequestProxyApi(registrar));
    Request request = new Request();
    String prefix = "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.";
    // Each reply lambda stores its result in its own slot, which the assertions read straight
    // after dispatch.
    Object[] replies = new Object[3];

    engine.getDartExecutor().dispatchMessageFromDart(prefix + "cancel", codec.encodeMessage(Arrays.asList(request)),
        bytes -> replies[0] = codec.decodeMessage(bytes));
    engine.getDartExecutor().dispatchMessageFromDart(prefix + "ignore", codec.encodeMessage(Arrays.asList(request)),
        bytes -> replies[1] = codec.decodeMessage(bytes));
    // proceed without a key: the failure comes back as [class, message, details]
    engine.getDartExecutor().dispatchMessageFromDart(prefix + "proceed", codec.encodeMessage(Arrays.asList(request)),
        bytes -> replies[2] = codec.decodeMessage(bytes));

    // Only cancel and ignore reached the request; proceed failed before calling it.
    assertEquals(List.of("cancel", "ignore"), request.done);
    // A successful void call replies with a one-element list holding null.
    assertEquals(Arrays.asList((Object) null), replies[0]);
    // The error reply's first element is the exception's class name; proceed got only the request,
    // so reading its further arguments went past the end of the list.
    assertEquals("IndexOutOfBoundsException", ((List<?>) replies[2]).get(0));

    // Passing null removes the handlers from the channels.
    OrientationUtils.setUpMessageHandlers(engine.getDartExecutor(), null);
    Object[] after = {"unset"};
    engine.getDartExecutor().dispatchMessageFromDart(prefix + "cancel", codec.encodeMessage(Arrays.asList(request)),
        bytes -> after[0] = bytes);
    // With no handler left, the callback receives null bytes, which replace the "unset" marker.
    assertNull(after[0]);
    // done still holds two entries, so the cancel sent after unsetting reached nothing.
    assertTrue(request.done.size() == 2);
  }
}

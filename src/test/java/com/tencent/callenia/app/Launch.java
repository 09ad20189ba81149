package com.tencent.callenia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import io.flutter.embedding.android.FlutterActivity;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start driver: Robolectric creates the Application from the manifest and MainActivity with
 * setup(); then the script given by -Dlaunch.script plays Dart, one JSON object a line (see
 * README.md), and every result and every call to Dart is printed.
 * Run with: mvn -B test -Dtest=Launch -Dlaunch.script=FILE
 */
@RunWith(Launch.Runner.class)
public class Launch {
  private static final String MAIN_ACTIVITY = "com.tencent.callenia.app.MainActivity";

  /**
   * With -Dlaunch.servers=DIR the server stand-ins (stubs/server) start before the app is created,
   * serve DIR, keep what they receive in -Dlaunch.servers.out (default target/servers-TIME), and
   * their settings are set.
   */
  public static class Runner extends RobolectricTestRunner {
    public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
      super(testClass);
    }

    @Override
    public void run(org.junit.runner.notification.RunNotifier notifier) {
      String dir = System.getProperty("launch.servers", "");
      List<server.StandInServer> servers = new java.util.ArrayList<>();
      try {
        if (!dir.isEmpty()) {
          java.io.File out = new java.io.File(System.getProperty("launch.servers.out", "target/servers-" + System.currentTimeMillis()));
          server.StandInServer.log = line -> System.out.println("[server] " + line);
          server.StandIns.start(new java.io.File(dir), out, servers).forEach((k, v) -> System.out.println("[launch] " + k + "=" + v));
          System.out.println("[launch] servers serve " + new java.io.File(dir).getAbsolutePath() + ", keep in " + out.getAbsolutePath());
        }
        super.run(notifier);
      } catch (Exception e) {
        throw new IllegalStateException(e);
      } finally {
        servers.forEach(server.StandInServer::close);
      }
    }
  }

  @Test
  public void run() throws Exception {
    String script = System.getProperty("launch.script", "");
    if (script.isEmpty()) {
      throw new IllegalArgumentException("give the script: -Dlaunch.script=FILE");
    }
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("[launch] application " + app.getClass().getName());
    @SuppressWarnings("unchecked")
    Class<? extends Activity> mainClass = (Class<? extends Activity>) Class.forName(MAIN_ACTIVITY);
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(mainClass).setup();
    Activity activity = controller.get();
    DartDriver dart = new DartDriver(((FlutterActivity) activity).getFlutterEngine());
    dart.onSent = sent -> System.out.println("[to dart] " + sent);
    System.out.println("[launch] " + activity.getClass().getSimpleName() + " started");

    // The stand-in microphone, once a step puts it on the radio; it advertises after every step.
    com.melsatra.insta360micsdk.internal.MicRadio microphone = null;
    List<String> lines = Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
    for (String line : lines) {
      if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
      // ${name}: a setting, e.g. a stand-in server's url
      for (String name : System.getProperties().stringPropertyNames()) line = line.replace("${" + name + "}", System.getProperty(name));
      JSONObject step = new JSONObject(line);
      System.out.println("[step] " + line.trim());
      Object args = Json.toJava(step.opt("args"));
      String result;
      if (step.has("method")) {
        result = await("json".equals(step.optString("codec"))
            ? dart.callJson(step.getString("channel"), step.getString("method"), args)
            : dart.call(step.getString("channel"), step.getString("method"), args));
      } else if (step.has("message")) {
        result = await(dart.message(step.getString("message"), args));
      } else if (step.has("listen")) {
        result = dart.listen(step.getString("listen"), args).toString();
      } else if (step.has("cancel")) {
        result = dart.cancel(step.getString("cancel")).toString();
      } else if (step.has("service")) {
        Class<? extends Service> cls = Class.forName(step.getString("service")).asSubclass(Service.class);
        Intent intent = intent(step.optJSONObject("intent"));
        intent.setClassName(app, cls.getName());
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        result = "service started";
      } else if (step.has("receiver")) {
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(step.getString("receiver"))
            .getDeclaredConstructor().newInstance();
        receiver.onReceive(app, intent(step.optJSONObject("intent")));
        result = "received";
      } else if (step.has("broadcast")) {
        app.sendBroadcast(intent(step.getJSONObject("broadcast")));
        result = "sent";
      } else if (step.has("intent")) {
        controller.newIntent(intent(step.getJSONObject("intent")));
        result = "delivered";
      } else if (step.has("activityResult")) {
        JSONObject r = step.getJSONObject("activityResult");
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        JSONObject data = r.optJSONObject("intent");
        m.invoke(activity, r.getInt("requestCode"), r.optInt("resultCode", Activity.RESULT_OK),
            data == null ? null : intent(data));
        result = "delivered";
      } else if (step.has("platformView")) {
        ((FlutterActivity) activity).getFlutterEngine().getPlatformViewsController()
            .createPlatformView(activity, step.getString("platformView"), step.optInt("id", 0), args);
        result = "created";
      } else if (step.has("key")) {
        JSONObject k = step.getJSONObject("key");
        int action = "up".equals(k.optString("action")) ? android.view.KeyEvent.ACTION_UP : android.view.KeyEvent.ACTION_DOWN;
        result = activity.dispatchKeyEvent(new android.view.KeyEvent(action, k.getInt("keyCode"))) ? "dispatched" : "not dispatched";
      } else if (step.has("microphone")) {
        JSONObject m = step.getJSONObject("microphone");
        com.clj.fastble.device.StandInMicrophone mic = new com.clj.fastble.device.StandInMicrophone(
            m.optString("address", "C0:FF:EE:00:00:01"), m.optString("name", "Insta360 Mic"), m.optString("serialNumber", "TRC0123456789"));
        mic.setDeviceType(m.optString("deviceType", "TX-Mic"));
        microphone = new com.melsatra.insta360micsdk.internal.MicRadio(mic, 1).install(app);
        result = "microphone " + mic.getAddress();
      } else if (step.has("idle") && microphone != null) {
        // in real time, so that the SDK's threads go on, the microphone advertising to the scans
        for (long t = 0; t < step.getLong("idle"); t += 10) {
          microphone.advertise();
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
          Thread.sleep(10);
        }
        result = "idle";
      } else if (step.has("idle")) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step.getLong("idle")));
        result = "idle";
      } else {
        result = "unknown step";
      }
      if (microphone != null) microphone.advertise();
      shadowOf(Looper.getMainLooper()).idle();
      System.out.println("[result] " + result);
    }
    controller.pause().stop().destroy();
  }

  /** A reply that a plugin gives later, from another thread, is waited for (5 s at most). */
  private static String await(DartDriver.Reply reply) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (!reply.replied && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    return reply.toString();
  }

  private static Intent intent(JSONObject spec) throws Exception {
    Intent intent = new Intent();
    if (spec == null) return intent;
    if (spec.has("action")) intent.setAction(spec.getString("action"));
    if (spec.has("data") && spec.has("type")) {
      intent.setDataAndType(Uri.parse(spec.getString("data")), spec.getString("type"));
    } else if (spec.has("data")) {
      intent.setData(Uri.parse(spec.getString("data")));
    } else if (spec.has("type")) {
      intent.setType(spec.getString("type"));
    }
    JSONObject extras = spec.optJSONObject("extras");
    if (extras != null) {
      for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
        String key = keys.next();
        Object value = Json.toJava(extras.get(key));
        if (value instanceof Integer) intent.putExtra(key, (int) (Integer) value);
        else if (value instanceof Long) intent.putExtra(key, (long) (Long) value);
        else if (value instanceof Boolean) intent.putExtra(key, (boolean) (Boolean) value);
        else if (value instanceof Double) intent.putExtra(key, (double) (Double) value);
        else intent.putExtra(key, value == null ? null : String.valueOf(value));
      }
    }
    return intent;
  }
}

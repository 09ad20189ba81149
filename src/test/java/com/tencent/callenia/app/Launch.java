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
   * Robolectric's runner, creating the manifest's providers before Application.onCreate, as Android
   * does. With -Dlaunch.servers=DIR the server stand-ins (stubs/server) start before the app is
   * created, serve DIR, keep what they receive in -Dlaunch.servers.out (default
   * target/servers-TIME), and their settings are set.
   */
  public static class Runner extends RobolectricTestRunner {
    public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
      super(testClass);
    }

    @Override
    protected void beforeTest(org.robolectric.internal.bytecode.Sandbox sandbox,
        org.junit.runners.model.FrameworkMethod method, Method bootstrapped) throws Throwable {
      Object environment = ((org.robolectric.internal.AndroidSandbox) sandbox).getTestEnvironment();
      environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
      super.beforeTest(sandbox, method, bootstrapped);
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
    // the device's storage has free space (Robolectric's file systems report none)
    org.robolectric.shadows.ShadowStatFs.registerStats(app.getFilesDir().getParentFile(), 1000, 1000, 1000);
    // the device's microphone hears a 440 Hz tone, read in real time
    java.util.Map<android.media.AudioRecord, org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource> tones =
        java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> tones.computeIfAbsent(record, Launch::tone));
    for (android.content.pm.ProviderInfo p : app.getPackageManager()
        .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers) {
      android.content.ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(p.authority);
      System.out.println("[launch] provider " + p.name + (client == null ? " not created" : " created"));
    }
    @SuppressWarnings("unchecked")
    Class<? extends Activity> mainClass = (Class<? extends Activity>) Class.forName(MAIN_ACTIVITY);
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(mainClass).setup();
    Activity activity = controller.get();
    // its window shown, as on a device: the layouts that its views ask for follow after each step
    activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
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
        result = await(dart.message(step.getString("message"), args, codec(step.optString("codec", null))));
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
        // "referrer": the package that sent it, as the system tells the activity (Activity.getReferrer)
        java.lang.reflect.Field referrer = Activity.class.getDeclaredField("mReferrer");
        referrer.setAccessible(true);
        referrer.set(activity, step.getJSONObject("intent").optString("referrer", null));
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
        android.view.View view = ((FlutterActivity) activity).getFlutterEngine().getPlatformViewsController()
            .createPlatformView(activity, step.getString("platformView"), step.optInt("id", 0), args).getView();
        // shown in the activity's window, as the embedding shows it, and given its surfaces
        activity.addContentView(view, new android.view.ViewGroup.LayoutParams(-1, -1));
        shadowOf(Looper.getMainLooper()).idle();
        surfaceCallbacks(view);
        result = "created " + view.getWidth() + "x" + view.getHeight();
      } else if (step.has("remote")) {
        result = remote(step.getString("remote"), step.optJSONArray("args"));
      } else if (step.has("device")) {
        JSONObject d = step.getJSONObject("device");
        if (d.has("brand")) org.robolectric.shadows.ShadowBuild.setBrand(d.getString("brand"));
        if (d.has("manufacturer")) org.robolectric.shadows.ShadowBuild.setManufacturer(d.getString("manufacturer"));
        if (d.has("model")) org.robolectric.shadows.ShadowBuild.setModel(d.getString("model"));
        result = "device " + android.os.Build.BRAND + "/" + android.os.Build.MANUFACTURER + "/" + android.os.Build.MODEL;
      } else if (step.has("permission")) {
        boolean granted = step.optBoolean("granted", true);
        if (granted) shadowOf(app).grantPermissions(step.getString("permission"));
        else shadowOf(app).denyPermissions(step.getString("permission"));
        result = step.getString("permission") + (granted ? " granted" : " revoked");
      } else if (step.has("install")) {
        result = install(app, step.getString("install"), step.optJSONArray("activities"), step.optJSONArray("services"));
      } else if (step.has("key")) {
        JSONObject k = step.getJSONObject("key");
        int action = "up".equals(k.optString("action")) ? android.view.KeyEvent.ACTION_UP : android.view.KeyEvent.ACTION_DOWN;
        result = activity.dispatchKeyEvent(new android.view.KeyEvent(action, k.getInt("keyCode"))) ? "dispatched" : "not dispatched";
      } else if (step.has("microphone")) {
        JSONObject m = step.getJSONObject("microphone");
        com.clj.fastble.device.StandInMicrophone mic = new com.clj.fastble.device.StandInMicrophone(
            m.optString("address", "C0:FF:EE:00:00:01"), m.optString("name", m.optString("serialNumber", "TRC0123456789").substring(5)), m.optString("serialNumber", "TRC0123456789"));
        mic.setDeviceType(m.optString("deviceType", "TX-Mic"));
        mic.setBatteryLevel(m.optInt("batteryLevel", mic.getBatteryLevel()));
        mic.setCharging(m.optBoolean("charging"));
        microphone = new com.melsatra.insta360micsdk.internal.MicRadio(mic, 1).install(app);
        tick = microphone::advertise;
        result = "microphone " + mic.getAddress();
      } else if (step.has("idle")) {
        // in real time, so that the app's own threads go on (the microphone advertising to the scans)
        for (long t = 0; t < step.getLong("idle"); t += 10) {
          tick.run();
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
          Thread.sleep(10);
        }
        result = "idle";
      } else {
        result = "unknown step";
      }
      if (microphone != null) microphone.advertise();
      shadowOf(Looper.getMainLooper()).idle();
      System.out.println("[result] " + result);
      printStarted(app);
      printSentToRemote();
    }
    controller.pause().stop().destroy();
  }

  /** A reply that a plugin gives later, from another thread, is waited for (5 s at most). */
  /** Run while a reply is awaited: the stand-in microphone, once on the radio, advertises. */
  private static Runnable tick = () -> {};

  private static String await(DartDriver.Reply reply) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (!reply.replied && System.currentTimeMillis() < end) {
      tick.run();
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    return reply.toString();
  }

  /**
   * A microphone hearing a 440 Hz tone: 16-bit PCM at the record's rate and channels, each read
   * returning when its last sample has been heard (in real time from the first read).
   */
  private static org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource tone(android.media.AudioRecord record) {
    return new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
      long start;
      long frames;

      @Override
      public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        int channels = record.getChannelCount();
        int rate = record.getSampleRate();
        int count = size / (2 * channels);
        if (frames == 0) start = System.nanoTime();
        for (int i = 0; i < count; i++, frames++) {
          short sample = (short) (16000 * Math.sin(2 * Math.PI * 440 * frames / rate));
          for (int c = 0; c < channels; c++, offset += 2) {
            data[offset] = (byte) sample;
            data[offset + 1] = (byte) (sample >> 8);
          }
        }
        long wait = start + frames * 1_000_000_000L / rate - System.nanoTime();
        if (wait > 0) java.util.concurrent.locks.LockSupport.parkNanos(wait);
        return count * 2 * channels;
      }
    };
  }

  /** A device gives each SurfaceView shown its surface: created, then its size. */
  private static void surfaceCallbacks(android.view.View view) {
    if (view instanceof android.view.SurfaceView) {
      android.view.SurfaceView surfaceView = (android.view.SurfaceView) view;
      android.view.SurfaceHolder holder = surfaceView.getHolder();
      for (android.view.SurfaceHolder.Callback callback
          : new java.util.ArrayList<>(shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks())) {
        callback.surfaceCreated(holder);
        callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
      }
    } else if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) surfaceCallbacks(group.getChildAt(i));
    }
  }

  /** The remote PC of the newest stream: one of the stand-in engine's Player calls; bytes are given in base64. */
  private static String remote(String name, org.json.JSONArray args) throws Exception {
    com.landalia.sdk.engine.LandaLiaEngine.Player player = com.landalia.sdk.engine.LandaLiaEngine.lastPlayer();
    if (player == null) return "no stream";
    int count = args == null ? 0 : args.length();
    for (Method m : player.getClass().getMethods()) {
      if (!m.getName().equals(name) || m.getParameterCount() != count) continue;
      Object[] values = new Object[count];
      for (int i = 0; i < count; i++) {
        Class<?> type = m.getParameterTypes()[i];
        values[i] = type == int.class ? (Object) args.getInt(i) : type == float.class ? (Object) (float) args.getDouble(i)
            : type == byte[].class ? java.util.Base64.getDecoder().decode(args.getString(i)) : args.getString(i);
      }
      m.invoke(player, values);
      return "remote " + name;
    }
    return "unknown remote call";
  }

  private static final java.util.Map<String, Integer> remoteSeen = new java.util.HashMap<>();

  /** What the app sent to the remote PC since the last step, per channel, in base64. */
  private static void printSentToRemote() {
    com.landalia.sdk.engine.LandaLiaEngine.Player player = com.landalia.sdk.engine.LandaLiaEngine.lastPlayer();
    if (player == null) return;
    for (String label : player.channels()) {
      List<byte[]> sent = player.sent(label);
      String key = System.identityHashCode(player) + label;
      for (int i = remoteSeen.getOrDefault(key, 0); i < sent.size(); i++) {
        System.out.println("[to remote] " + label + " " + java.util.Base64.getEncoder().encodeToString(sent.get(i)));
      }
      remoteSeen.put(key, sent.size());
    }
  }

  /** Another app on the device: its package, and the activities/services answering the intent filters given. */
  private static String install(Application app, String pkg, org.json.JSONArray activities, org.json.JSONArray services) throws Exception {
    android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
    info.packageName = pkg;
    info.applicationInfo = new android.content.pm.ApplicationInfo();
    info.applicationInfo.packageName = pkg;
    org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
    pm.installPackage(info);
    for (int i = 0; activities != null && i < activities.length(); i++) {
      android.content.ComponentName name = new android.content.ComponentName(pkg, pkg + ".Activity" + i);
      pm.addActivityIfNotPresent(name);
      pm.addIntentFilterForActivity(name, filter(activities.getJSONObject(i)));
    }
    for (int i = 0; services != null && i < services.length(); i++) {
      android.content.ComponentName name = new android.content.ComponentName(pkg, pkg + ".Service" + i);
      pm.addServiceIfNotPresent(name);
      pm.addIntentFilterForService(name, filter(services.getJSONObject(i)));
    }
    return "installed " + pkg;
  }

  private static android.content.IntentFilter filter(JSONObject spec) throws Exception {
    android.content.IntentFilter filter = new android.content.IntentFilter(spec.optString("action", Intent.ACTION_VIEW));
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addCategory(Intent.CATEGORY_BROWSABLE);
    if (spec.has("scheme")) filter.addDataScheme(spec.getString("scheme"));
    if (spec.has("type")) filter.addDataType(spec.getString("type"));
    return filter;
  }

  /** Each activity that a step started: its action, data and component (the one that resolves it when implicit). */
  private static void printStarted(Application app) {
    for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
      android.content.ComponentName component = started.getComponent();
      if (component == null) {
        android.content.pm.ResolveInfo info = app.getPackageManager()
            .resolveActivity(started, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        if (info != null) component = new android.content.ComponentName(info.activityInfo.packageName, info.activityInfo.name);
      }
      System.out.println("[started] action=" + started.getAction() + " data=" + started.getDataString()
          + " component=" + (component == null ? "none" : component.flattenToShortString()));
    }
  }

  /** The app's codec named by a step: a static field ("download.DownloadMessageCodec.DOWNLOAD") or a Kotlin object ("wa.e_2$Codec"). */
  @SuppressWarnings("unchecked")
  private static io.flutter.plugin.common.MessageCodec<Object> codec(String name) throws Exception {
    if (name == null || name.equals("standard")) return null;
    int dot = name.lastIndexOf('.');
    try {
      return (io.flutter.plugin.common.MessageCodec<Object>) Class.forName(name.substring(0, dot))
          .getField(name.substring(dot + 1)).get(null);
    } catch (ReflectiveOperationException notAField) {
      return (io.flutter.plugin.common.MessageCodec<Object>) Class.forName(name).getField("INSTANCE").get(null);
    }
  }

  private static Intent intent(JSONObject spec) throws Exception {
    Intent intent = new Intent();
    if (spec == null) return intent;
    if (spec.has("action")) intent.setAction(spec.getString("action"));
    if (spec.has("component")) intent.setComponent(android.content.ComponentName.unflattenFromString(spec.getString("component")));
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
        else if (value instanceof Uri) intent.putExtra(key, (Uri) value);
        else if (value instanceof byte[]) intent.putExtra(key, (byte[]) value);
        else if (value instanceof List) intent.putParcelableArrayListExtra(key, new java.util.ArrayList<>((List<Uri>) value));
        else intent.putExtra(key, value == null ? null : String.valueOf(value));
      }
    }
    return intent;
  }
}

package io.flutter.plugins;

import android.app.Activity;
import android.content.Context;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/**
 * Registers a channel handler of the app that is not a FlutterPlugin itself: the handler answers
 * the method channel and, when it is a StreamHandler, the event channel. It is made when the
 * engine attaches, or, for handlers that hold the activity, each time an activity attaches.
 * The engine keys plugins by class, so GeneratedPluginRegistrant subclasses this once per handler.
 */
public abstract class ChannelPlugin implements FlutterPlugin, ActivityAware {
  private final String methodChannelName;
  private final String eventChannelName;
  private final boolean needsActivity;
  private BinaryMessenger messenger;
  private Context context;
  private MethodChannel methodChannel;
  private EventChannel eventChannel;

  protected ChannelPlugin(String methodChannelName, String eventChannelName, boolean needsActivity) {
    this.methodChannelName = methodChannelName;
    this.eventChannelName = eventChannelName;
    this.needsActivity = needsActivity;
  }

  /**
   * Hands a plugin to the activity that holds it (MainActivity's plugin fields, through their
   * setters); an activity without that setter is left as it is.
   */
  protected static void handTo(Activity activity, String setter, Class<?> type, Object plugin) {
    try {
      activity.getClass().getMethod(setter, type).invoke(activity, plugin);
    } catch (ReflectiveOperationException e) {
      android.util.Log.w("ChannelPlugin", activity.getClass().getName() + " has no " + setter);
    }
  }

  /** The value of the activity's getter, or null when the activity has none. */
  protected static Object read(Activity activity, String getter) {
    try {
      return activity.getClass().getMethod(getter).invoke(activity);
    } catch (ReflectiveOperationException e) {
      return null;
    }
  }

  /** Makes the handler; activity is null for handlers made when the engine attaches. */
  protected abstract Object create(Context context, Activity activity);

  /** Told of the method channel once the handler answers on it, and of null when it goes. */
  protected void onChannel(MethodChannel channel) {
  }

  private void bind(Object handler) {
    unbind();
    if (handler instanceof MethodChannel.MethodCallHandler && methodChannelName != null) {
      methodChannel = new MethodChannel(messenger, methodChannelName);
      methodChannel.setMethodCallHandler((MethodChannel.MethodCallHandler) handler);
      onChannel(methodChannel);
    }
    if (handler instanceof EventChannel.StreamHandler && eventChannelName != null) {
      eventChannel = new EventChannel(messenger, eventChannelName);
      eventChannel.setStreamHandler((EventChannel.StreamHandler) handler);
    }
  }

  private void unbind() {
    if (methodChannel != null) {
      methodChannel.setMethodCallHandler(null);
      methodChannel = null;
      onChannel(null);
    }
    if (eventChannel != null) {
      eventChannel.setStreamHandler(null);
      eventChannel = null;
    }
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    messenger = binding.getBinaryMessenger();
    context = binding.getApplicationContext();
    if (!needsActivity) {
      bind(create(context, null));
    }
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    unbind();
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    if (needsActivity) {
      bind(create(context, binding.getActivity()));
    }
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    onDetachedFromActivity();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    onAttachedToActivity(binding);
  }

  @Override
  public void onDetachedFromActivity() {
    if (needsActivity) {
      unbind();
    }
  }
}

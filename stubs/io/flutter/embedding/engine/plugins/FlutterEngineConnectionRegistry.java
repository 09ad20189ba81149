// Stand-in for the Flutter engine (io.flutter.embedding.engine.FlutterEngineConnectionRegistry):
// attaches plugins to the engine and to the activity, and hands activity events to the listeners
// that the plugins added.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;
import io.flutter.plugin.common.PluginRegistry.NewIntentListener;
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlutterEngineConnectionRegistry implements PluginRegistry {
  private static final String TAG = "FlutterEngineCxnRegstry";

  private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
  private final FlutterPlugin.FlutterPluginBinding pluginBinding;
  private Binding activityBinding;

  public FlutterEngineConnectionRegistry(Context appContext, FlutterEngine engine) {
    pluginBinding = new FlutterPlugin.FlutterPluginBinding(appContext, engine, engine.getDartExecutor(),
        engine.getRenderer(), engine.getPlatformViewsController().getRegistry());
  }

  private static final class Binding implements ActivityPluginBinding {
    final Activity activity;
    final List<ActivityResultListener> resultListeners = new ArrayList<>();
    final List<NewIntentListener> newIntentListeners = new ArrayList<>();
    final List<RequestPermissionsResultListener> permissionListeners = new ArrayList<>();

    Binding(Activity activity) {
      this.activity = activity;
    }

    @Override
    public Activity getActivity() {
      return activity;
    }

    @Override
    public void addActivityResultListener(ActivityResultListener listener) {
      resultListeners.add(listener);
    }

    @Override
    public void removeActivityResultListener(ActivityResultListener listener) {
      resultListeners.remove(listener);
    }

    @Override
    public void addOnNewIntentListener(NewIntentListener listener) {
      newIntentListeners.add(listener);
    }

    @Override
    public void removeOnNewIntentListener(NewIntentListener listener) {
      newIntentListeners.remove(listener);
    }

    @Override
    public void addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
      permissionListeners.add(listener);
    }

    @Override
    public void removeRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
      permissionListeners.remove(listener);
    }
  }

  @Override
  public void add(FlutterPlugin plugin) {
    if (has(plugin.getClass())) {
      Log.w(TAG, "Attempted to register plugin (" + plugin + ") but it was already registered with this FlutterEngine.");
      return;
    }
    plugins.put(plugin.getClass(), plugin);
    plugin.onAttachedToEngine(pluginBinding);
    if (plugin instanceof ActivityAware && activityBinding != null) {
      ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
    }
  }

  @Override
  public boolean has(Class<? extends FlutterPlugin> pluginClass) {
    return plugins.containsKey(pluginClass);
  }

  @Override
  public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
    return plugins.get(pluginClass);
  }

  @Override
  public void remove(Class<? extends FlutterPlugin> pluginClass) {
    FlutterPlugin plugin = plugins.remove(pluginClass);
    if (plugin == null) {
      return;
    }
    if (plugin instanceof ActivityAware && activityBinding != null) {
      ((ActivityAware) plugin).onDetachedFromActivity();
    }
    plugin.onDetachedFromEngine(pluginBinding);
  }

  @Override
  public void removeAll() {
    for (Class<? extends FlutterPlugin> pluginClass : new ArrayList<>(plugins.keySet())) {
      remove(pluginClass);
    }
  }

  /**
   * Takes a bare Activity, unlike Flutter's registry, which attaches to an ExclusiveAppComponent
   * with a Lifecycle. This stub has no detach or reattach for configuration changes, so
   * ActivityAware plugins here only ever get onAttachedToActivity and onDetachedFromActivity.
   */
  public void attachToActivity(Activity activity) {
    if (activityBinding != null) {
      detachFromActivity();
    }
    activityBinding = new Binding(activity);
    for (FlutterPlugin plugin : plugins.values()) {
      if (plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
      }
    }
  }

  public void detachFromActivity() {
    if (activityBinding == null) {
      return;
    }
    for (FlutterPlugin plugin : plugins.values()) {
      if (plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onDetachedFromActivity();
      }
    }
    activityBinding = null;
  }

  /**
   * With no activity attached, this returns false and logs nothing; Flutter's registry logs an
   * error in that case. The same holds for onNewIntent and onRequestPermissionsResult.
   */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean handled = false;
    if (activityBinding != null) {
      for (ActivityResultListener listener : new ArrayList<>(activityBinding.resultListeners)) {
        handled = listener.onActivityResult(requestCode, resultCode, data) || handled;
      }
    }
    return handled;
  }

  public void onNewIntent(Intent intent) {
    if (activityBinding != null) {
      for (NewIntentListener listener : new ArrayList<>(activityBinding.newIntentListeners)) {
        listener.onNewIntent(intent);
      }
    }
  }

  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    boolean handled = false;
    if (activityBinding != null) {
      for (RequestPermissionsResultListener listener : new ArrayList<>(activityBinding.permissionListeners)) {
        handled = listener.onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
      }
    }
    return handled;
  }

  public void destroy() {
    detachFromActivity();
    removeAll();
  }
}

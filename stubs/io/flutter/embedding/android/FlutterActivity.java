// Stand-in for the Flutter engine (io.flutter.embedding.android.FlutterActivity): creates an engine,
// lets the app configure it (by default GeneratedPluginRegistrant.registerWith, found by reflection
// by the embedding's registration, which R8 merged into app.util3.OrientationUtils.registerPlugins,
// as the real embedding does), attaches the plugins to this activity and hands them its events.
// It renders nothing.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
  private static final String TAG = "FlutterActivity";

  /** Id of the Flutter view in the activity's content, as the embedding gives it. */
  public static final int FLUTTER_VIEW_ID = android.view.View.generateViewId();

  private FlutterEngine flutterEngine;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    flutterEngine = new FlutterEngine(this);
    configureFlutterEngine(flutterEngine);
    flutterEngine.getActivityControlSurface().attachToActivity(this);
    FlutterView flutterView = new FlutterView(this);
    flutterView.setId(FLUTTER_VIEW_ID);
    flutterView.attachToFlutterEngine(flutterEngine);
    setContentView(flutterView);
    flutterView.requestFocus();
  }

  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }

  public void configureFlutterEngine(FlutterEngine flutterEngine) {
    // The embedding's plugin registration, which R8 merged into the app's OrientationUtils.
    app.util3.OrientationUtils.registerPlugins(flutterEngine);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (flutterEngine != null) {
      flutterEngine.getActivityControlSurface().onNewIntent(intent);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (flutterEngine != null) {
      flutterEngine.getActivityControlSurface().onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (flutterEngine != null) {
      flutterEngine.getActivityControlSurface().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onDestroy() {
    if (flutterEngine != null) {
      flutterEngine.destroy();
    }
    super.onDestroy();
  }
}

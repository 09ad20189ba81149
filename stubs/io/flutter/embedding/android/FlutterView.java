// Stand-in for the Flutter engine (io.flutter.embedding.android.FlutterView): the view that shows
// Flutter's content and receives its touches. It draws nothing. Attached to an engine it owns the
// keyboard manager (app.platform3.PlatformBridge kind 17), which takes the key events dispatched to
// the view, as the embedding's view does; it sends its locales to Dart (flutter/localization) on
// attach and on configuration changes, shows the cursor that flutter/mousecursor sets and
// takes the stylus handwriting that flutter/scribe starts.
package io.flutter.embedding.android;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import app.platform3.PlatformBridge;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import keyboard.FlutterViewHost;
import keyboard.TextInputTarget;

public class FlutterView extends FrameLayout implements FlutterViewHost {
  private FlutterEngine flutterEngine;
  private TextInputTarget textInput;
  private PlatformBridge keyboardManager;

  public FlutterView(Context context) {
    super(context);
    setFocusable(true);
    setFocusableInTouchMode(true);
  }

  public void attachToFlutterEngine(FlutterEngine engine) {
    flutterEngine = engine;
    textInput = new TextInputTarget(
        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE), null);
    keyboardManager = new PlatformBridge(this);
    engine.getMouseCursorChannel().target = this;
    engine.getScribeChannel().target = this;
    engine.getLocalizationPlugin().pushLocales(getResources().getConfiguration());
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (flutterEngine != null) {
      flutterEngine.getLocalizationPlugin().pushLocales(newConfig);
    }
  }

  @Override
  public BinaryMessenger getBinaryMessenger() {
    return flutterEngine.getDartExecutor();
  }

  @Override
  public TextInputTarget getTextInputPlugin() {
    return textInput;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (keyboardManager != null && keyboardManager.handleKeyEvent(event)) {
      return true;
    }
    return super.dispatchKeyEvent(event);
  }
}

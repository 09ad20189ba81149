// Stand-in for the Flutter engine (io.flutter.plugin.platform.PlatformViewWrapper): the frame that
// holds a platform view's Android view inside the Flutter view.
package io.flutter.plugin.platform;

import android.content.Context;
import android.widget.FrameLayout;

public class PlatformViewWrapper extends FrameLayout {
  public PlatformViewWrapper(Context context) {
    super(context);
  }
}

// Stand-in for the Flutter engine (io.flutter.embedding.android.FlutterView): the view that shows
// Flutter's content and receives its touches. It draws nothing.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {
  public FlutterView(Context context) {
    super(context);
  }
}

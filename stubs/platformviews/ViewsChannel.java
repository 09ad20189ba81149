// Stand-in for the Flutter engine (io.flutter.embedding.engine.systemchannels.PlatformViewsChannel,
// R8-named): the flutter/platform_views channel (standard codec); calls are parsed by the app's
// app.ui.view.ViewAdapter and go to the handler the platform views controller sets.
package platformviews;

import app.ui.view.ViewAdapter;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

public final class ViewsChannel {
  public final MethodChannel channel;
  public Object handler;

  public ViewsChannel(BinaryMessenger messenger) {
    channel = new MethodChannel(messenger, "flutter/platform_views", StandardMethodCodec.INSTANCE);
    channel.setMethodCallHandler(new ViewAdapter(this));
  }
}

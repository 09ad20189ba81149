// Stand-in for the Flutter engine (io.flutter.plugin.platform.PlatformViewsController): keeps the
// registered view factories (b.c) and the views by id (j), and creates a platform view the way the
// engine does when Dart asks for one: the creation arguments go through the factory's codec. Once
// attached it answers the platform views channel (flutter/platform_views) through its handler o_2.
package io.flutter.plugin.platform;

import android.content.Context;
import io.flutter.embedding.engine.FlutterJNI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import platformviews.ViewsChannel;

public class PlatformViewsController {
  /** The registry of view factories, by view type. */
  public static final class Registry implements PlatformViewRegistry {
    public final HashMap<String, PlatformViewFactory> c = new HashMap<>();

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
      if (c.containsKey(viewTypeId)) {
        return false;
      }
      c.put(viewTypeId, factory);
      return true;
    }
  }

  public final Registry b = new Registry();
  public final HashMap<Integer, PlatformView> j = new HashMap<>();
  public Context d;
  public FlutterJNI f;

  public PlatformViewRegistry getRegistry() {
    return b;
  }

  /** Attaches the controller to its context and engine, and answers the platform views channel. */
  public void attach(Context context, FlutterJNI flutterJNI, ViewsChannel channel) {
    d = context;
    f = flutterJNI;
    channel.handler = new o_2(this);
  }

  public PlatformView createPlatformView(Context context, String viewType, int viewId, Object args) {
    PlatformViewFactory factory = b.c.get(viewType);
    if (factory == null) {
      throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
    }
    Object decoded = null;
    if (args != null && factory.getCreateArgsCodec() != null) {
      ByteBuffer encoded = factory.getCreateArgsCodec().encodeMessage(args);
      // the codec leaves the buffer at its end; the engine hands it on from the start
      encoded.rewind();
      decoded = factory.getCreateArgsCodec().decodeMessage(encoded);
    }
    PlatformView view = factory.create(context, viewId, decoded);
    j.put(viewId, view);
    return view;
  }

  public android.view.View getPlatformViewById(int viewId) {
    PlatformView view = j.get(viewId);
    return view == null ? null : view.getView();
  }

  public void disposePlatformView(int viewId) {
    PlatformView view = j.remove(viewId);
    if (view != null) {
      view.dispose();
    }
  }
}

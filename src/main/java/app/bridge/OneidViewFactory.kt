package app.bridge

import android.content.Context
import app.oneid.bridge.OneidPlatformView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/** Makes the "oneid_native/view" platform views: a React surface with its own event channel. */
class OneidViewFactory(private val messenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
  override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
    @Suppress("UNCHECKED_CAST")
    return OneidPlatformView(context, viewId, args as? Map<String, Any?>, messenger)
  }
}

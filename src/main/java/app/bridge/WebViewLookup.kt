package app.bridge

import android.webkit.WebView
import io.flutter.plugin.platform.PlatformViewsController

/** Finds the WebView that Flutter shows as the platform view with the given id. */
object WebViewLookup {
    @JvmStatic
    fun find(controller: PlatformViewsController, viewId: Long): WebView? =
        controller.getPlatformViewById(viewId.toInt()) as? WebView
}

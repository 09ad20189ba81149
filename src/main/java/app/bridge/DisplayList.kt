package app.bridge

import android.content.Context
import android.view.View
import android.webkit.WebView
import io.flutter.plugin.platform.PlatformView

/** The WebView that DisplayApi creates, shown to Flutter as a platform view. */
class DisplayList(val api: DisplayApi) : WebView(api.registrar.listener as Context), PlatformView {
    override fun getView(): View = this

    override fun dispose() {}
}

/*
 * Hosts an SDK view inside a Flutter platform view and streams the view's events to Dart over an
 * event channel for this instance. The view reports events to a SurfaceEventBridge holding this
 * object, which writes them to eventSink. The sink exists only between onListen and onCancel, so
 * events outside that window are dropped. dispose detaches the handler, clears the sink and closes
 * the view.
 */
package app.oneid.bridge

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import app.convert.ArgumentConverter
import com.evlenia.sdk.EvleNiaView
import com.tencent.callenia.app.R
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink as h_2
import io.flutter.plugin.common.EventChannel.StreamHandler as i_2
import io.flutter.plugin.platform.PlatformView

class OneidPlatformView(
    context: Context,
    id: Int,
    creationParams: Map<String, Any?>?,
    messenger: BinaryMessenger,
) : PlatformView, i_2 {
    /**
     * Putting the view id in the channel name gives each embedded view its own event stream.
     */
    val methodChannel = EventChannel(messenger, "oneid_native/view/$id")
    val nativeView = EvleNiaView(
        ContextThemeWrapper(context, R.style.Theme_EvleNia_DialogFragment),
        creationParams?.get("moduleName") as? String,
        ArgumentConverter.toBundle(creationParams?.get("initialProps")),
        SurfaceEventBridge(this),
    )
    var eventSink: h_2? = null

    init {
        methodChannel.setStreamHandler(this)
    }

    override fun getView(): View = nativeView

    override fun onListen(arguments: Any?, events: h_2?) { eventSink = events }
    override fun onCancel(arguments: Any?) { eventSink = null }

    override fun dispose() {
        methodChannel.setStreamHandler(null)
        eventSink = null
        nativeView.close(null)
    }
}

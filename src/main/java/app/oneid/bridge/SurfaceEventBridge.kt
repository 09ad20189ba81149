/*
 * Wraps each SDK surface event as a map of its type and converted args and sends it to the owning
 * view's sink, if one is listening.
 */
package app.oneid.bridge

import app.convert.ArgumentConverter
import com.evlenia.sdk.surface.OneidSurfaceEventHandler

class SurfaceEventBridge(val view: OneidPlatformView) : OneidSurfaceEventHandler {
    override fun onEvent(type: String, args: List<Any?>) {
        view.eventSink?.success(
            mapOf(
                "type" to type,
                "args" to ArgumentConverter.toChannelValue(args),
            )
        )
    }
}

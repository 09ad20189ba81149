// Stand-in for the Flutter embedding's listener that holds the engine's native bridge (the engine is a
// host with no registry): AppUtils.updateWindowMetrics hands it the display metrics.
package bridge

import callback.DisplayMetricsListener
import io.flutter.embedding.engine.FlutterJNI

class MetricsBridge(@JvmField val nativeBridge: FlutterJNI) : DisplayMetricsListener

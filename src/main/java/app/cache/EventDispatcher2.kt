package app.cache

import app.bridge.RegistrarHolder

/** webview_flutter's JavaScriptChannel: its Pigeon API (the registrar holder) sends postMessage to Dart (DispatchTask kind 1). */
class EventDispatcher2(@JvmField val api: RegistrarHolder)

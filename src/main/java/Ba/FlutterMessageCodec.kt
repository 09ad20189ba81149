package Ba

import io.flutter.plugin.common.StandardMessageCodec

/** The webview API's codec when no registrar gives one: the standard message codec. */
class FlutterMessageCodec(kind: Int) : StandardMessageCodec()

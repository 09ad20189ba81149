package app.turing

import io.flutter.plugin.common.MethodChannel

/**
 * One getDeviceToken call, run on the plugin's executor. It is answered only for the region and
 * generation of the last successful init; otherwise Dart gets an error and no SDK is asked.
 * The reply is a map with "code" and "token".
 */
class DeviceTokenRequest(
  val expectedRegion: Region?,
  val plugin: ActionReceiver,
  val expectedGeneration: Int,
  val result: MethodChannel.Result,
  val kind: Int,
) : Runnable {
  override fun run() {
    if (!plugin.initialized) {
      plugin.mainHandler.post { result.error("NOT_INITIALIZED", "init has not succeeded", null) }
      return
    }
    if (expectedRegion != plugin.initializedRegion || expectedGeneration != plugin.initializedGeneration) {
      plugin.mainHandler.post {
        result.error("STALE_INIT", "initialized ${plugin.initializedRegion} generation ${plugin.initializedGeneration}", null)
      }
      return
    }
    val token = try {
      if (expectedRegion == Region.OVERSEAS) ActionReceiver.getOverseasDeviceToken() else ActionReceiver.getDomesticDeviceToken()
    } catch (e: Throwable) {
      plugin.mainHandler.post { result.error("TOKEN_FAILED", e.toString(), null) }
      return
    }
    plugin.mainHandler.post { result.success(mapOf("code" to token.code, "token" to token.token)) }
  }
}

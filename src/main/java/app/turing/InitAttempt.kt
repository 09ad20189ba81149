package app.turing

import io.flutter.plugin.common.MethodChannel

/**
 * One init call, run on the plugin's executor: initializes the SDK of [region] with [channelId]
 * as its channel and [hostUrls], records region and generation on success, and answers Dart on
 * the main thread with the SDK's code. An unknown region (null) is refused.
 */
class InitAttempt(
  val region: Region?,
  val generation: Int,
  val plugin: ActionReceiver,
  val channelId: Int,
  val hostUrls: Array<String>,
  val result: MethodChannel.Result,
) : Runnable {
  override fun run() {
    if (region == null) {
      plugin.mainHandler.post { result.error("INVALID_REGION", "region must be domestic or overseas", null) }
      return
    }
    val code = try {
      when (region) {
        Region.DOMESTIC -> plugin.initDomestic(channelId, hostUrls)
        Region.OVERSEAS -> plugin.initOverseas(channelId, hostUrls)
      }
    } catch (e: Throwable) {
      plugin.mainHandler.post { result.error("INIT_FAILED", e.toString(), null) }
      return
    }
    if (code == 0) {
      plugin.initializedRegion = region
      plugin.initializedGeneration = generation
      plugin.initialized = true
    }
    plugin.mainHandler.post { result.success(code) }
  }
}

package download

import android.app.Application
import androidx.appcompat.widget.g0_2
import androidx.datastore.preferences.protobuf.v0_2
import app.core.AppGlobals
import app.core.GaldeRelCenter
import app.resource.ConfigSnapshot
import app.util4.KeepAliveUtils
import com.tencent.mmkv.MMKV
import com.tencent.rdelivery.reshub.net.ResHubDefaultDownloadImpl
import config.ByteConfig
import galderel.GaldeRelParams
import io.flutter.embedding.engine.plugins.FlutterPlugin
import storage.StorageImpl

/**
 * Serves GaldeRelHostApi: "init" hands the resource hub its host parts (GaldeRelCenter.init with
 * the MMKV storage, the default downloader and the okhttp network, its params made from the device
 * info); "download" gets the hub (KeepAliveUtils.getOrCreateResource), makes the resource's request
 * and runs it through the hub's step chain; the listener's outcome goes back as a DownloadResult.
 */
class GaldeRelPlugin : FlutterPlugin, GaldeRelHostApi {
    private var application: Application? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        application = binding.applicationContext as Application
        GaldeRelHostApi.setUp(binding.binaryMessenger, this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        GaldeRelHostApi.setUp(binding.binaryMessenger, null)
        application = null
    }

    override fun init(info: DeviceInfoMessage) {
        val application = application!!
        // the hub's storage is MMKV's
        MMKV.initialize(application)
        val defaults = GaldeRelParams()
        val params = GaldeRelParams(
            info.appVersion, info.deviceId, info.isDebugPackage == true, defaults.localPresetPath,
            defaults.configStoreSuffix, info.customParams?.mapValues { it.value.toString() } ?: emptyMap(),
            defaults.configUpdateStrategy, defaults.fetchProjectWhenAppOnly, info.customServerUrl
        )
        GaldeRelCenter.init(application, StorageImpl(), ResHubDefaultDownloadImpl(), ByteConfig(0.toByte(), 13), params)
    }

    override fun download(hubUuid: String, hubName: String, hubGroup: String, resId: String, reply: ReplyHandler) {
        val hub = KeepAliveUtils.getOrCreateResource(hubUuid, hubName, hubGroup, g0_2(AppGlobals.config, 0))
        val request = hub.newRequest(resId, 1, false, hub.getResInfo(resId), true)
        // the hub's remote load: ConfigSnapshot's load result sends the DownloadResult through the reply
        v0_2.I(request, ConfigSnapshot(reply, 0))
    }
}

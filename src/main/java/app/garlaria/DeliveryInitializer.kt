package app.garlaria

import androidx.appcompat.widget.g0_2
import app.core.AppGlobals
import app.core.AppInfo2
import config.ByteConfig
import garlaria.setting.DeliveryClient
import garlaria.setting.GarlaRiaSetting
import garlaria.setting.InitParams
import garlaria.setting.SettingBuilder
import io.flutter.plugins.imagepicker.RunnableComparator
import pool.ContentRangeParser

/**
 * Makes the resource hub's GarlaRia client for the app it serves (app id and key, device id, host
 * version), with the same logger, storage, network and persistence adapters as TalbelorPlugin's.
 */
object DeliveryInitializer {
    @JvmStatic
    fun create(params: AppInfo2, options: g0_2): DeliveryClient {
        val context = AppGlobals.context
        val setting = GarlaRiaSetting(SettingBuilder().apply {
            setAppId(params.appId as String)
            setAppKey(params.appKey as String? ?: "")
            setDeviceId(params.deviceId as String? ?: "")
            setAppVersion(params.appVersion ?: "")
        })
        val initParams = InitParams(RunnableComparator(context, 2), ContentRangeParser(22), ByteConfig(0.toByte(), 13), GarlaRiaHelper(1))
        return DeliveryClient(context, setting, initParams, null)
    }
}

/*
 * Gson-serialized description of the client: platform, a fixed SDK version string, ids, app and OS
 * versions, package name, and device brand and model. The no-argument constructor leaves the
 * defaults, ready for deserialization to fill in. The secondary constructor fills every field from
 * the Context, the given ids and the DeviceInfoAdapter.
 */
package com.tencent.cylaza.protocol

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor
import com.google.gson.annotations.SerializedName

class ClientInfo() {
  @PlatformType
  @JvmField
  var platform: Int = 1

  @SerializedName(value = "sdk_version")
  @JvmField
  var sdkVersion: String = "0.4.11.1"

  @JvmField
  var guid: String? = null

  @SerializedName(value = "app_version")
  @JvmField
  var appVersion: String? = null

  @SerializedName(value = "os_version")
  @JvmField
  var osVersion: String? = null

  // 包名
  @SerializedName(value = "bundle_id")
  @JvmField
  var packageName: String? = null

  // 设备品牌
  @JvmField
  var brand: String? = null

  // 设备型号
  @JvmField
  var model: String? = null

  @SerializedName(value = "app_instance_id")
  @JvmField
  var appInstanceId: String? = null

  /**
   * The guid argument goes into guid, while uuid is stored as appInstanceId.
   */
  constructor(
    context: Context,
    guid: String,
    uuid: String,
    deviceInfo: DeviceInfoAdapter,
    appVersion: String?
  ) : this() {
    val packageName = context.getPackageName()
    this.platform = 1
    this.sdkVersion = "0.4.11.1"
    this.guid = guid
    kotlin.run {
      var appVersion = appVersion
      // A null or empty version falls back to the installed versionName of this package; if that
      // lookup throws NameNotFoundException, it becomes an empty string.
      if (appVersion == null || appVersion.length == 0) {
        try {
          appVersion = InstalledAppListMonitor.getPackageInfo(context.getPackageManager(), packageName, 0).versionName
        } catch (exception: PackageManager.NameNotFoundException) {
          appVersion = ""
        }
      }
      this.appVersion = appVersion
    }
    // Holds the API level as a number string, for example "34", not the release name.
    this.osVersion = Integer.toString(Build.VERSION.SDK_INT)
    this.packageName = packageName
    this.brand = deviceInfo.brand
    this.model = deviceInfo.model
    this.appInstanceId = uuid
  }
}

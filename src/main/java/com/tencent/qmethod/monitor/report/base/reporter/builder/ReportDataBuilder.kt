/*
 * Builds JSON report payloads that join a caller's event type and time with app, SDK and device
 * metadata read from ReportBaseInfo.userMeta, PMonitor properties and AppInfo. makeFlareParam and
 * makeParam share the same guard and key constants but add different fields. makeParam takes its
 * device block from makeResource, while makeFlareParam builds a smaller one inline. In both, the
 * device JSON is turned into a string, passed through NetworkUtil.a2b and stored under "Resource".
 * Exceptions are logged and swallowed, so callers get a JSONObject that may be only partly filled.
 */
package com.tencent.qmethod.monitor.report.base.reporter.builder

import app.memory.Logger2 as Logger

import android.os.Build
import android.text.TextUtils

import com.tencent.qmethod.monitor.PMonitor
import com.tencent.qmethod.monitor.base.PMonitorInitParam
import com.tencent.qmethod.monitor.base.util.AppInfo
import com.tencent.qmethod.monitor.base.util.NetworkUtil
import com.tencent.qmethod.monitor.base.util.StringUtil
import com.tencent.qmethod.monitor.report.base.meta.ReportBaseInfo
import com.tencent.qmethod.monitor.report.trace.TraceGenerator

import java.util.UUID
import java.util.regex.Pattern

import org.json.JSONObject

object ReportDataBuilder {

    @JvmField
    val KEY_BODY = "Body"

    @JvmField
    val KEY_ATTRIBUTES = "Attributes"

    @JvmField
    val KEY_CLIENT_IDENTIFY = "client_identify"

    private const val KEY_RESOURCE = "Resource"
    private const val KEY_BRAND = "brand"

    private const val KEY_LAUNCH_ID = "launch_id"

    private const val KEY_PLATFORM = "platform"

    private const val TAG = "ReportDataBuilder"

    private const val KEY_BASE_TYPE = "base_type"

    private const val KEY_SUB_TYPE = "sub_type"

    private const val KEY_APP_KEY = "app_key"

    private const val KEY_PRODUCT_ID = "product_id"

    private const val KEY_EVENT_TIME = "event_time"

    private const val KEY_UNIQUE_ID = "unique_id"

    private const val KEY_ACCOUNT_ID = "account_id"

    private const val KEY_SDK_VERSION = "sdk_version"

    private const val KEY_BUNDLE_ID = "bundle_id"

    private const val KEY_MODEL = "model"

    private const val KEY_HARDWARE_OS = "hardware_os"

    private const val KEY_APP_VERSION = "app_version"

    private const val KEY_BUILD_NUMBER = "build_number"

    private const val KEY_OS_VERSION = "os_version"

    private const val ONE_SECOND_IN_MS = 1000L

    /**
     * Keeps up to three dot-separated numeric parts whose last part is non-zero; each earlier part
     * is either 0 or a number without leading zeros.
     */
    private val OS_FORMAT_PATTERN: Pattern = Pattern.compile("(([1-9]\\d*|0)\\.){0,2}([1-9]\\d*)")

    /**
     * eventTime defaults to Unix seconds, so 5_500 ms becomes 5. Returns an empty object when
     * either type is empty. Unlike makeParam, it adds no brand, hardware_os, build_number or
     * launch_id.
     */
    fun makeFlareParam(
        baseType: String, subType: String, eventTime: Long = System.currentTimeMillis() / ONE_SECOND_IN_MS
    ): JSONObject {
        if (TextUtils.isEmpty(baseType) || TextUtils.isEmpty(subType)) {
            return JSONObject()
        }

        val resource = JSONObject()

        // Device fields are gathered in their own try block, so a failure here still lets the body
        // below be built, only with a shorter resource.
        try {
            val systemVersion = PMonitor.getAppProperty(PMonitorInitParam.Property.SYS_VERSION_INT)
            if (Build.UNKNOWN != systemVersion && !TextUtils.isEmpty(systemVersion)) {
                resource.put(KEY_OS_VERSION, formatOSVersion(systemVersion))
            }
            val systemModel = PMonitor.getAppProperty(PMonitorInitParam.Property.SYS_MODEL)
            if (Build.UNKNOWN != systemModel && !TextUtils.isEmpty(systemModel)) {
                resource.put(KEY_MODEL, systemModel)
            }

            resource.put(KEY_UNIQUE_ID, ReportBaseInfo.userMeta.deviceId)

            val uid = ReportBaseInfo.userMeta.uin
            // Unlike OS version and model, an empty uin is still written; only the Build.UNKNOWN
            // value is skipped.
            if (Build.UNKNOWN != uid) {
                resource.put(KEY_ACCOUNT_ID, uid)
            }

        } catch (e: Throwable) {
            Logger.d(TAG, e.message)
        }

        val body = JSONObject()

        try {
            body.put(KEY_PRODUCT_ID, ensureNotEmpty(ReportBaseInfo.userMeta.appId))
            body.put(KEY_APP_KEY, ReportBaseInfo.userMeta.appKey)
            body.put(KEY_EVENT_TIME, eventTime)
            body.put(KEY_BASE_TYPE, ensureNotEmpty(baseType))
            body.put(KEY_SUB_TYPE, ensureNotEmpty(subType))
            body.put(KEY_SDK_VERSION, ensureNotEmpty(ReportBaseInfo.userMeta.sdkVersion))
            body.put(KEY_BUNDLE_ID, getBundleId())
            body.put(KEY_APP_VERSION, ensureNotEmpty(ReportBaseInfo.userMeta.appVersion))
            body.put(KEY_CLIENT_IDENTIFY, ensureNotEmpty(getClientIdentify()))
            body.put(KEY_PLATFORM, "Android")
            // The resource goes in as its string form converted by NetworkUtil.a2b, not as a
            // nested JSON object.
            body.put(KEY_RESOURCE, NetworkUtil.a2b(resource.toString()))

        } catch (e: Throwable) {
            Logger.d(TAG, e.message)
        }
        return body
    }


    /**
     * Uses the same guard and default time as makeFlareParam. It also adds build_number from
     * userMeta.uuid, a launch_id from TraceGenerator and the fuller resource from makeResource. An
     * exception partway through keeps the fields already put and drops the rest.
     */
    fun makeParam(
        baseType: String, subType: String, eventTime: Long = System.currentTimeMillis() / ONE_SECOND_IN_MS
    ): JSONObject {
        if (TextUtils.isEmpty(baseType) || TextUtils.isEmpty(subType)) {
            return JSONObject()
        }
        val dataObj = JSONObject()

        try {
            dataObj.put(KEY_PRODUCT_ID, ensureNotEmpty(ReportBaseInfo.userMeta.appId))
            dataObj.put(KEY_APP_KEY, ReportBaseInfo.userMeta.appKey)
            dataObj.put(KEY_EVENT_TIME, eventTime)
            dataObj.put(KEY_BASE_TYPE, ensureNotEmpty(baseType))
            dataObj.put(KEY_SUB_TYPE, ensureNotEmpty(subType))

            dataObj.put(KEY_APP_VERSION, ensureNotEmpty(ReportBaseInfo.userMeta.appVersion))
            dataObj.put(KEY_SDK_VERSION, ensureNotEmpty(ReportBaseInfo.userMeta.sdkVersion))
            dataObj.put(KEY_BUNDLE_ID, getBundleId())
            // Not passed through ensureNotEmpty, so userMeta.uuid is stored as is; org.json's put
            // leaves the key out when the value is null.
            dataObj.put(KEY_BUILD_NUMBER, ReportBaseInfo.userMeta.uuid)

            dataObj.put(KEY_CLIENT_IDENTIFY, ensureNotEmpty(getClientIdentify()))
            dataObj.put(KEY_PLATFORM, "Android")
            dataObj.put(KEY_RESOURCE, NetworkUtil.a2b(makeResource().toString()))
            dataObj.put(KEY_LAUNCH_ID, TraceGenerator.getLaunchId(AppInfo.context))

        } catch (e: Throwable) {
            Logger.d(TAG, e.message)
        }
        return dataObj
    }


    /**
     * Only makeParam calls this. Entries are added in order, so hardware_os, which is set first,
     * survives a failure in any later lookup.
     */
    private fun makeResource(): JSONObject {
        val resource = JSONObject()
        try {
            resource.put(KEY_HARDWARE_OS, "android")
            val systemVersion = PMonitor.getAppProperty(PMonitorInitParam.Property.SYS_VERSION_INT)
            if (Build.UNKNOWN != systemVersion && !TextUtils.isEmpty(systemVersion)) {
                resource.put(KEY_OS_VERSION, formatOSVersion(systemVersion))
            }
            val systemModel = PMonitor.getAppProperty(PMonitorInitParam.Property.SYS_MODEL)
            if (Build.UNKNOWN != systemModel && !TextUtils.isEmpty(systemModel)) {
                resource.put(KEY_MODEL, systemModel)
            }

            resource.put(KEY_UNIQUE_ID, ReportBaseInfo.userMeta.deviceId)

            val brand = PMonitor.getAppProperty(PMonitorInitParam.Property.SYS_BRAND)
            // Brand is kept even when empty; only the Build.UNKNOWN value is skipped.
            if (Build.UNKNOWN != brand) {
                resource.put(KEY_BRAND, brand)
            }

            val uid = ReportBaseInfo.userMeta.uin
            if (Build.UNKNOWN != uid) {
                resource.put(KEY_ACCOUNT_ID, uid)
            }

        } catch (e: Throwable) {
            Logger.e(TAG, e.message)
        }
        return resource
    }

    /**
     * 抹除掉额外内容，只保留[xx|.xx|.xx]格式的版本号
     *
     */
    private fun formatOSVersion(originSystemVersion: String): String {
        // Trimming every char up to a space also strips control characters; a version that is
        // blank after trimming maps to Build.UNKNOWN.
        val trimmedVersion = originSystemVersion.trim { it <= ' ' }
        if (TextUtils.isEmpty(trimmedVersion)) return Build.UNKNOWN
        val matcher = OS_FORMAT_PATTERN.matcher(trimmedVersion)
        // For "10.0.1 build", find matches "10.0.1". For "beta", which has no non-zero digit,
        // nothing matches and the trimmed input is returned unchanged.
        val formatVersion = if (matcher.find()) matcher.group() else null
        return formatVersion ?: trimmedVersion
    }

    /**
     * Replaces an empty string with Build.UNKNOWN, so required body keys are never blank; other
     * values pass through unchanged.
     */
    private fun ensureNotEmpty(input: String): String {
        return if (TextUtils.isEmpty(input)) Build.UNKNOWN else input
    }

    private fun getBundleId(): String = AppInfo.context.packageName

    /**
     * MD5 of a random UUID joined with the current millisecond time. It is computed afresh on
     * every call, so two payloads built for the same event still get different client_identify
     * values.
     */
    private fun getClientIdentify(): String = StringUtil.getMD5(UUID.randomUUID().toString() + System.currentTimeMillis())

}

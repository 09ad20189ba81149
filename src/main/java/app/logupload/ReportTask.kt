/*
 * Runs one of two jobs. Mode 0 builds a GET request from fixed identifiers, DiagHelper's host and
 * device values and the caller's map, sends it with a fresh OkHttp client and logs the status.
 * Mode 1 reports upload progress to an UploadListener. DiagHelper.sendReport passes its flag bits
 * as count and the report code as total, which go out as af and code.
 */
@file:OptIn(okhttp3.internal.OkHttpInternalApi::class)

package app.logupload

import android.net.Uri
import android.util.Log

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.connection.RealCall

import app.logging.DensityUtils
import debug.DebugFlags

import com.tencent.cylaza.protocol.UploadListener

import java.io.IOException

/**
 * mode 0 sends a report request, mode 1 forwards upload progress to the listener.
 */
internal class ReportTask private constructor(
  private val mode: Int,
  private val count: Int,
  private val total: Int,
  private val target: Any
) : Runnable {

  constructor(count: Int, total: Int, target: Map<String, Any?>)
      : this(0, count, total, target)

  constructor(target: UploadListener, count: Int, total: Int)
      : this(1, count, total, target)

  override fun run() {
    // In mode 1, count 3 and total 4 pass 75f to DensityUtils.progressValue; a total of 0 gives
    // infinity, or NaN when count is also 0.
    when (mode) {
      0 -> {
        try {
          // Declared outside the inner try so the error log shows the URL, or an empty string if
          // building it failed.
          var url = ""
          try {
            val builder = Uri.parse(System.getProperty("cylaza.report.url", "https://report.example/kv")).buildUpon()
                .appendQueryParameter("attaid", "YOUR_ATTA_ID")
                .appendQueryParameter("token", "YOUR_ATTA_TOKEN")
                .appendQueryParameter("pf", "Android")
                .appendQueryParameter("hn", DiagHelper.encodeParam(DiagHelper.hostName.value))
                .appendQueryParameter("ha", DiagHelper.hostAddress.value)
                .appendQueryParameter("sdk", "0.4.11.1")
                .appendQueryParameter("dt", DiagHelper.encodeParam(DiagHelper.deviceInfo.value.run { "${brand}_$model" }))
                .appendQueryParameter("sys", DiagHelper.sdkVersion)
                .appendQueryParameter("tdid", DiagHelper.encodeParam(DiagHelper.deviceTdId))
                .appendQueryParameter("insid", DiagHelper.installId.value)
                .appendQueryParameter("af", count.toString())
                .appendQueryParameter("code", total.toString())
            (target as Map<String, Any?>).forEach { (k, v) ->
              builder.appendQueryParameter(k, DiagHelper.encodeParam(v))
            }
            url = builder.build().toString()
            val request = Request.Builder().apply {
              url(url)
              method("GET", null)
            }.build()
            val response = RealCall(OkHttpClient.Builder().apply {
              // A new client with no response cache is built for each report.
              cache(null)
            }.build(), request, false).execute()
            // use closes the response once the status is logged.
            response.use {
              val msg = "report $url code=${it.code}"
              val logger = DensityUtils.logger
              if (logger != null) {
                logger.printDiagnoseLog("cylaza.report", msg, null)
              } else {
                Log.i("cylaza.report", msg)
              }
            }
          } catch (e: IOException) {
            val msg = "report $url error"
            val logger = DensityUtils.logger
            if (logger != null) {
              logger.printDiagnoseLog("cylaza.report", msg, e)
            } else {
              Log.e("cylaza.report", msg, e)
            }
          }
        } catch (e: Throwable) {
          // Failures other than IOException are rethrown unless DebugFlags.debuggable is exactly
          // false, in which case only the stack trace is printed.
          if (DebugFlags.debuggable != false) {
            throw e
          }
          e.printStackTrace()
        }
      }
      else -> {
        (target as UploadListener).onProgress(DensityUtils.progressValue(count.toFloat() / total * 100))
      }
    }
  }
}

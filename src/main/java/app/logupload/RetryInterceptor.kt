package app.logupload

import android.util.Log

import bc.E_2
import bc.F_2
import bc.W_2

import app.common.DensityUtils
import gc.f_2

import java.io.IOException

internal class RetryInterceptor(private val maxRetries: Int) : F_2 {

  var retryCount = 0

  override fun intercept(chain: E_2): W_2 {
    var request = (chain as f_2).f
    var response: W_2
    while (true) {
      if (retryCount > 0) {
        // the wait grows with each retry
        val interval = retryCount * 5000L
        val msg = "retry $retryCount for ${request.b} in ${interval}ms"
        val logger = DensityUtils.logger
        if (logger != null) {
          logger.printDiagnoseLog("cylaza.retry", msg, null)
        } else {
          Log.i("cylaza.retry", msg)
        }
        Thread.sleep(interval)
      }
      try {
        response = chain.b(request)
        break
      } catch (e: IOException) {
        if (++retryCount >= maxRetries) {
          throw e
        }
      }
    }
    return response
  }
}

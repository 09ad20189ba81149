package app.logupload

import android.util.Log

import okhttp3.Interceptor
import okhttp3.Response

import app.logging.DensityUtils

import java.io.IOException

/**
 * Retries only on IOException. maxRetries counts total attempts, so with 3 the call runs at most
 * three times and the third failure is rethrown.
 */
internal class RetryInterceptor(private val maxRetries: Int) : Interceptor {

  var retryCount = 0

  override fun intercept(chain: Interceptor.Chain): Response {
    var request = chain.request()
    var retryCount = 0
    var response: Response
    while (true) {
      if (retryCount > 0) {
        // the wait grows with each retry
        val interval = retryCount * 5000L
        val msg = "retry $retryCount for ${request.url} in ${interval}ms"
        val logger = DensityUtils.logger
        if (logger != null) {
          logger.printDiagnoseLog("cylaza.retry", msg, null)
        } else {
          Log.i("cylaza.retry", msg)
        }
        // Blocks the calling thread for the whole wait.
        Thread.sleep(interval)
      }
      try {
        response = chain.proceed(request)
        break
      } catch (e: IOException) {
        // A maxRetries of 1 or below rethrows the first failure.
        if (++retryCount >= maxRetries) {
          throw e
        }
      }
    }
    return response
  }
}

package app.netclient

import app.logging.DensityUtils
import okhttp3.OkHttpClient

/** Builds the SDK's HTTP clients; each call is traced in the SDK log. */
object Logger2 {
    @JvmStatic
    fun buildClient(builder: OkHttpClient.Builder): OkHttpClient {
        builder.addInterceptor { chain ->
            val request = chain.request()
            val response = chain.proceed(request)
            DensityUtils.debug("${request.method} ${request.url} -> ${response.code}")
            response
        }
        return builder.build()
    }
}

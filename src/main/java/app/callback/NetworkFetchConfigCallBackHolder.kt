package app.callback

import app.config.ConfigRequestTarget
import app.convert.ConfigConverter
import app.core.DownloadRequest
import app.download.ProcessorChain
import app.download.ResProcessor
import app.fetch.FetchResultCallback
import app.garlaria.ConfigHolder
import app.system.DownloadConfig
import app.util.GaldeRelUtils
import garlaria.listener.DataListener

/**
 * The config fetch's callbacks. Made with the fetch step and its chain, it takes the fetched config
 * (or none) into the request and moves the chain on. Made with a request and a FetchResultCallback,
 * it is the GarlaRia listener of a remote fetch: it records the request time and hands the item's
 * config, or the failure, to the first holder.
 */
class NetworkFetchConfigCallBackHolder : DataListener {
    val processor: ResProcessor?
    val request: DownloadRequest
    val chain: ProcessorChain?
    val result: FetchResultCallback?

    constructor(processor: ResProcessor, request: DownloadRequest, chain: ProcessorChain) {
        this.processor = processor
        this.request = request
        this.chain = chain
        this.result = null
    }

    constructor(request: DownloadRequest, result: FetchResultCallback) {
        this.processor = null
        this.request = request
        this.chain = null
        this.result = result
    }

    val listener: DataListener get() = this

    fun onConfigFetched(config: DownloadConfig?) {
        GaldeRelUtils.i("FetchConfig", "Res(${request.resId}) Config Fetched: $config")
        request.updateConfig(config)
        chain?.proceed(request)
    }

    fun onFail(code: Int, message: String?) {
        GaldeRelUtils.e("FetchConfig", "Res(${request.resId}) Config Fetch Fail($code): $message")
        val holder = result?.fetcher?.listener ?: this
        holder.onConfigFetched(null)
    }

    override fun onData(data: ConfigRequestTarget) {
        if (data.key != request.resId) return
        ConfigHolder.lastRequestTimes[DownloadRequest.getKey(request)] = System.currentTimeMillis()
        val config = ConfigConverter.toResConfig(data)
        if (config == null) {
            onFail(10003, "Bad Res Config: ${data.configValue}")
            return
        }
        (result?.fetcher?.listener ?: this).onConfigFetched(config)
    }

    override fun onFail(errorMsg: String?) {
        onFail(10002, errorMsg)
    }
}

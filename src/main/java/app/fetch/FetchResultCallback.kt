package app.fetch

import app.config.ConfigRequestTarget
import app.garlaria.ConfigHolder

/** Ties a remote fetch's listener to the fetcher (request and first callback) that asked for it. */
class FetchResultCallback(val fetcher: ConfigHolder) {
    /** A task get-request's config (MessageRouter kind 15) goes to the fetcher's listener; none is a failure. */
    fun onTaskConfig(config: ConfigRequestTarget?) {
        if (config != null) fetcher.listener.onData(config) else fetcher.listener.onFail("config result empty")
    }
}

package app.fetch

import app.garlaria.ConfigHolder

/** Ties a remote fetch's listener to the fetcher (request and first callback) that asked for it. */
class FetchResultCallback(val fetcher: ConfigHolder)

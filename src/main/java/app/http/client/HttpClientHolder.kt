package app.http.client

import okhttp3.OkHttpClient

/** Holds the HTTP client an engine sends with. */
class HttpClientHolder(val client: OkHttpClient)

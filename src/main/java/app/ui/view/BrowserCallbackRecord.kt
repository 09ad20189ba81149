package app.ui.view

import app.pool.SubscriptionCallback

/** A connected media browser: its subscriptions by media id. */
class BrowserCallbackRecord {
    @JvmField
    val subscriptions = HashMap<String, MutableList<SubscriptionCallback>>()
}

package app.net.pool

/** A pooled connection; once noNewExchanges is set it takes no new exchange. */
interface PooledConnection {
    var noNewExchanges: Boolean
}

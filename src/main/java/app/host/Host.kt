package app.host

/** A channel host that events are published and reported for. */
interface Host {
    val name: String
}

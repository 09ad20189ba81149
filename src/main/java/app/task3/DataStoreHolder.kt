package app.task3

/** Holder of the core whose run and deferred results DataStoreAccessLambda's blocks reach. */
internal interface DataStoreHolder {
    val core: DataStoreCore
}

package mediasource

/** Asked by a loader to be given the chance to continue loading. */
interface LoaderCallback {
    fun onRegister(loader: Loader?)
}

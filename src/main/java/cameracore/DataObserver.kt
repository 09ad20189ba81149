package cameracore

/** Observes a value stream: each value goes on to a consumer, errors are reported. */
interface DataObserver {
    fun forwardValue(value: Any?)
    fun onError(th: Throwable)
}

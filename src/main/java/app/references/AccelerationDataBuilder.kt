package app.references

/** Told of a reference that was finalized without being closed. */
interface AccelerationDataBuilder {
    fun reportLeak(reference: KeepAlivePrefs, stacktrace: Throwable)
}

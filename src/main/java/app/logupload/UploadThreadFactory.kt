/*
 * Makes upload worker threads, each named with the next LogUploader.instanceCount value.
 */
package app.logupload

class UploadThreadFactory: Function1<Runnable, Thread>, java.io.Serializable {
    override operator fun invoke(runnable: Runnable): Thread {
        return Thread(runnable, "cylaza_upload_${LogUploader.instanceCount.getAndIncrement()}")
    }
}

package app.task3

import android.util.Size
import app.camera2.ConfigBuilder
import app.camera2.RequestBuilder

/** A use case whose session is remade for a new surface size (CallbackTask kind 0). */
class ShareFileStager : RequestBuilder(null, null) {
    fun configBuilderForSize(size: Size): ConfigBuilder = ConfigBuilder(settings, size)
}

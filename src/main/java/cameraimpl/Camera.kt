package cameraimpl

import android.view.Surface
import cameracore.CameraImage
import java.util.concurrent.Executor

/** A camera capture session. */
interface CaptureSession

/** Gives a capture session. */
interface SessionSource {
    fun getSession(): CaptureSession
}

/** A key of capture settings. */
data class ConfigOption(val id: String)

/** Capture settings: options, each with a priority and a value. */
interface ConfigValues {
    fun listOptions(): Collection<Any?>
    fun priorityOf(key: ConfigOption): Int
    fun retrieve(key: ConfigOption): Any?
}

/** Holds capture settings. */
interface ConfigHolder {
    fun getConfig(): ConfigValues
}

/** Told when a reader has an image. */
fun interface ImageAvailableListener {
    fun onImageAvailable(reader: FrameReader)
}

/** Reads camera frames. */
interface FrameReader {
    fun acquireLatestImage(): CameraImage?
    fun getNextImage(): CameraImage?
    fun close()
    fun release()
    fun getWidth(): Int
    fun getHeight(): Int
    fun getImageFormat(): Int
    fun getPlaneCount(): Int
    fun getSurface(): Surface
    fun addListener(listener: ImageAvailableListener, executor: Executor)
}

/** Image tags; EMPTY holds none. */
class Tags(@JvmField val values: Map<String, Any?>) {
    companion object {
        @JvmField
        val EMPTY = Tags(emptyMap())
    }
}

/** A fixed copy of capture settings. */
class SettingsBundle private constructor(
    private val options: LinkedHashMap<ConfigOption, Pair<Int, Any?>>
) : ConfigValues {
    override fun listOptions(): Collection<Any?> = ArrayList(options.keys)
    override fun priorityOf(key: ConfigOption): Int = options[key]?.first ?: 0
    override fun retrieve(key: ConfigOption): Any? = options[key]?.second

    companion object {
        @JvmStatic
        fun from(values: ConfigValues): SettingsBundle {
            val copy = LinkedHashMap<ConfigOption, Pair<Int, Any?>>()
            for (key in values.listOptions()) {
                key as ConfigOption
                copy[key] = Pair(values.priorityOf(key), values.retrieve(key))
            }
            return SettingsBundle(copy)
        }
    }
}

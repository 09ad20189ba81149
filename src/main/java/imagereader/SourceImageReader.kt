/*
 * Wrapped by frame readers. Both image getters return a nullable CameraImage, so callers must
 * handle null before using a frame.
 */
package imagereader

import android.view.Surface
import cameracore.CameraImage
import dispatch.ListenerTask
import java.util.concurrent.Executor

/** The reader a frame reader wraps. */
interface SourceImageReader {
    fun acquireLatestImage(): CameraImage?
    fun getNextImage(): CameraImage?
    fun close()
    fun release()
    fun getWidth(): Int
    fun getHeight(): Int
    fun getImageFormat(): Int
    fun getPlaneCount(): Int
    fun getSurface(): Surface
    fun addListener(task: ListenerTask, executor: Executor)
}

package app.core

import app.download.PatchTask
import java.util.concurrent.CopyOnWriteArrayList

/** Chain steps the host adds to every request's chain (ConfigLoader variant 0 adds them to the defaults). */
object DownloadRegistry {
    @JvmField
    val customProcessors: MutableList<PatchTask> = CopyOnWriteArrayList()
}

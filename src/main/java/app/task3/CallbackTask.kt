/*
 * Applies a queued reconfiguration to a camera target, and kind picks the branch. Kind 0 rebuilds
 * a ShareFileStager's config for a new Size. Any other kind tears down a RequestBuilder's capture
 * session and deferred surface, then rebuilds its config from its current settings and source.
 * Both branches replace the target's config list with one freshly built config before calling
 * notifyUpdated, so the notification follows the new list.
 */
package app.task3

import android.util.Size
import app.camera2.CaptureCompletion
import app.camera2.ConfigKey
import app.camera2.RequestBuilder
import app.runtime.RuntimeEnvironment
import app.sampling.ImageInfo
import app.sampling.QueuedTask
import app.sampling.SamplingResult
import app.sampling.SamplingSettings
import app.support.PackageChannelReader
import java.util.Collections
import java.util.Objects

// Runs one of two reconfiguration steps, chosen by [kind].
internal class CallbackTask(
    @JvmField val target: ConfigKey,
    @JvmField val argument: Any,
    @JvmField val kind: Int,
) : QueuedTask {
    override fun execute(info: ImageInfo, result: SamplingResult) {
        when (kind) {
            0 -> {
                val stager = target as ShareFileStager
                val size = argument as Size
                // The argument must be a Size; any other type throws ClassCastException before the
                // config list changes.
                stager.updateConfigs(RuntimeEnvironment.listOf(stager.configBuilderForSize(size).build()))
                stager.notifyUpdated()
                return
            }
            else -> {
                val builder = target as RequestBuilder
                val completion = argument as CaptureCompletion
                // When camera() returns null, nothing is torn down and the completion is left
                // uncompleted.
                if (builder.camera() != null) {
                    PackageChannelReader.checkState()
                    builder.captureSession?.close()
                    builder.captureSession = null
                    builder.deferredSurface?.close()
                    builder.deferredSurface = null
                    // The completion fires after the session and surface are closed and nulled,
                    // but before the state reset and the config rebuild.
                    completion.complete()
                    builder.resetState()
                    // Settings must be a SamplingSettings and source must be non-null; otherwise
                    // the cast or !! throws after the teardown above has already run.
                    builder.configBuilder = builder.createConfigBuilder(builder.settings as SamplingSettings, builder.source!!)
                    // Single-element, unmodifiable list of the rebuilt config
                    builder.updateConfigs(Collections.unmodifiableList(arrayListOf(Objects.requireNonNull(builder.configBuilder!!.build()))))
                    builder.notifyUpdated()
                }
                return
            }
        }
    }
}

/*
 * Implements a no-argument function whose kind picks one of two jobs built from the captured first
 * to fourth values. Kind 0 starts a background task named LocalResLoad, passing a ResTaskAction
 * that carries a LoadResultCallback built from the holder, receiver and config. Any other kind
 * assembles a chain of source, track, format and sink steps for one track and returns it.
 */
package app.core

import android.media.MediaFormat
import app.builder.PipelineBuilder
import app.dispatch.DynamicHolder
import app.options.TrackOptions
import app.sink.SinkTarget
import app.resource.ConfigSnapshot
import app.source.TrackSource
import app.steps.FormatStep
import app.steps.SinkStep
import app.steps.SourceStep
import app.steps.TrackStep
import app.task5.TaskDispatcher
import app.track.TrackType

class ResLoadTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val holder = first as DynamicHolder
                val receiver = second as ActionReceiver
                val config   = third as ConfigSnapshot
                // The callback is built around this task object itself and then handed into the
                // LoadResultCallback.
                val callback = AudioPlaybackState(this, 0)
                val loadCallback = LoadResultCallback(holder, receiver, config, callback)
                TaskDispatcher.startSimpleTask(
                    "LocalResLoad",
                    ListenerRunnable.Normal,
                    ResTaskAction(0, receiver, loadCallback)
                )
                return Unit
            }

            else -> {
                val source = first as TrackSource
                val track = second as TrackType
                val sourceStep = SourceStep(source, track)
                val options = third as TrackOptions
                val pipeline = PipelineBuilder.chain(sourceStep, TrackStep(track, options))
                // The format is read from the source for this track. With !!, a missing format
                // throws NullPointerException before the format and sink steps are chained.
                val format: MediaFormat = source.trackFormat(track)!!
                val formatted = pipeline.then(FormatStep(format))
                val sink = fourth as SinkTarget
                // Each then call appends a step, so the returned chain ends with the sink step for
                // this track.
                return formatted.then(SinkStep(sink, track))
            }
        }
    }
}

// Stand-ins for the media transcoder library's pipeline steps (not served; see app.builder.PipelineBuilder)
// under the names ResLoadTask gives them: each holds what the pass-through pipeline hands it.
package app.steps

import android.media.MediaFormat
import app.options.TrackOptions
import app.sink.SinkTarget
import app.source.TrackSource
import app.track.TrackType

/** Reads the samples of one track of a source. */
class SourceStep(val source: TrackSource, val track: TrackType)

/** Applies the track options (e.g. timing) to the samples of a track. */
class TrackStep(val track: TrackType, val options: TrackOptions)

/** Passes the samples on under the source's track format. */
class FormatStep(val format: MediaFormat)

/** Writes the samples of a track to the sink. */
class SinkStep(val sink: SinkTarget, val track: TrackType)

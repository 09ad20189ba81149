// Stand-in for the media transcoder library's track type (not served; see app.builder.PipelineBuilder):
// the kind of track a pipeline step works on.
package app.track

enum class TrackType { AUDIO, VIDEO }

// Stand-in for the media transcoder library's per-track options (not served; see
// app.builder.PipelineBuilder): what ResLoadTask's track step applies. No member is called.
package app.options

interface TrackOptions

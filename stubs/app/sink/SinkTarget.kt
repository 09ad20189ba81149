// Stand-in for the media transcoder library's output sink (not served; see app.builder.PipelineBuilder):
// what ResLoadTask's pipeline writes a track to. No member is called.
package app.sink

interface SinkTarget
